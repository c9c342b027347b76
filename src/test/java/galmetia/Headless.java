package galmetia;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/**
 * Test host: one libGDX HeadlessApplication for files, input, audio and postRunnable, with a
 * mocked GL20 whose shaders compile and link and whose textures get a handle, and a mocked screen
 * of a given size.
 */
public final class Headless {
    private static HeadlessApplication application;

    public static synchronized HeadlessApplication start() {
        if (application == null) {
            GL20 gl = mock(GL20.class);
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            when(gl.glGenTexture()).thenReturn(1);
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
            Gdx.gl = Gdx.gl20 = gl;
            application = new HeadlessApplication(new ApplicationAdapter() {});
        }
        return application;
    }

    /** Starts the host with a screen of this size; the mock answers the raw delta time too. */
    public static Graphics screen(int width, int height) {
        start();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(width);
        when(graphics.getHeight()).thenReturn(height);
        Gdx.graphics = graphics;
        return graphics;
    }

    private Headless() {
    }
}

/*
 * Builds the RAssets class from a 360x800 screen and checks the loaded regions and sounds. Their
 * sizes follow the resolution's scale, a missing region gives a named error, and dispose releases
 * every texture and sound together.
 */
package galmetia.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.Wav;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import galmetia.Headless;

public class AssetsTest {
    @Test
    public void gameAssetsLoadAtTheResolutionsScaleAndDisposeTogether() {
        Headless.screen(360, 800);
        // Audio is mocked so that sounds load without a device, while the answer below still reads
        // each file.
        Gdx.audio = mock(Audio.class);
        // Answers with a sound only for a WAV that libGDX's own reader accepts.
        when(Gdx.audio.newSound(any())).thenAnswer(invocation -> {
            new Wav.WavInputStream((FileHandle) invocation.getArgument(0)).close();
            return mock(Sound.class);
        });
        RAssets assets = new RAssets(Resolution.resolve()) {};

        // The 360x800 screen also resolves to a scale of 0.5.
        assertEquals(0.5f, assets.resolution.getScale(), 0);
        assertEquals(360, assets.backgroundRegion.getWidth(), 0);
        assertEquals(640, assets.backgroundRegion.getHeight(), 0);
        assertEquals(40, assets._7Region.getHeight(), 0);
        assertEquals(160, assets.playRegion.getWidth(), 0);
        assertFalse(assets.musicOnRegion.isUsingIntMetrics());
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> assets.MenuAtlas.find("Quit"));
        // The message for an unknown region name quotes that name.
        assertEquals("Region 'Quit' not found", missing.getMessage());

        assets.dispose();
        // A texture handle of 0 after dispose shows the texture was deleted, for both atlases
        // checked.
        assertEquals(0, assets.playRegion.getTexture().getTextureObjectHandle());
        assertEquals(0, assets.slideRegion.getTexture().getTextureObjectHandle());
        // Each sound here is a mock from the answer above, and dispose must release each one.
        verify(assets.badSound.getSound()).dispose();
        verify(assets.goodSound.getSound()).dispose();
    }
}

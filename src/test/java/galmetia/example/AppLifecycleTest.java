/*
 * Runs ExampleApp through create, resize, render, pause, resume and dispose on a headless host
 * with mocked input. A CapturedLog checks what it logs. Also checks that BaseApp fills every empty
 * backend slot with a Universal implementation and signs in on iOS at create. Gdx.app is restored
 * after each test, because one test replaces it with a mock.
 */
package galmetia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galmetia.Backend;
import galmetia.BaseApp;
import galmetia.CapturedLog;
import galmetia.Headless;
import galmetia.thirdparty.AnalyticsInterface;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.InterstitialInterface;
import galmetia.thirdparty.ShareInterface;

public class AppLifecycleTest {
    private CapturedLog log;
    private Graphics graphics;

    @Before
    public void host() {
        // The Graphics is kept so the test can stub its raw delta time.
        graphics = Headless.screen(360, 640);
        Gdx.input = mock(Input.class);
        log = new CapturedLog();
    }

    @After
    public void restore() {
        log.close();
        // Puts a fresh headless app back, since a test may have left a mocked Application in
        // Gdx.app.
        Gdx.app = Headless.start();
    }

    @Test
    public void theExampleAppRunsThroughItsLifecycle() {
        when(graphics.getRawDeltaTime()).thenReturn(0.5f);
        ExampleApp example = new ExampleApp();
        example.create();
        String n = System.lineSeparator();
        // create writes exactly these two lines, in this order.
        assertEquals("Config" + n + "Analytics session started" + n, log.trace());
        verify(Gdx.input).setCatchBackKey(true);
        verify(Gdx.input).setInputProcessor(example.stage());
        // A 360x640 screen gives a scale of 0.5.
        assertEquals(0.5f, example.resolution().getScale(), 0);
        assertTrue(example.screenManager().getCurrentScreen() instanceof ExampleScreen);
        assertEquals(640, example.screenManager().getCurrentScreen().getHeight(), 0);
        example.resize(720, 640);
        // After the resize, each stage unit spans two screen pixels, so screen x 360 maps to stage
        // x 180.
        assertEquals(180, example.stage().screenToStageCoordinates(new Vector2(360, 320)).x, 1e-3f);

        List<Float> deltas = new ArrayList<>();
        example.stage().addActor(new Actor() {
            @Override
            public void act(float delta) {
                deltas.add(delta);
            }
        });
        example.render();
        example.render();
        example.pause();
        example.resume();
        example.render();
        // The first frame after create and the first frame after resume act with 0. The frame in
        // between gets the stubbed raw delta of 0.5.
        assertEquals(Arrays.asList(0f, 0.5f, 0f), deltas);

        example.dispose();
        // dispose ends the analytics session as its last logged line.
        assertTrue(log.trace().endsWith("Analytics session ended" + n));
    }

    @Test
    public void emptyBackendSlotsAreUniversalAndIosSignsInAtCreate() {
        GamesInterface games = mock(GamesInterface.class);
        // Only the games slot is filled, so every other slot gets its Universal implementation.
        BaseApp app = new BaseApp(new Backend().set(games)) {};
        assertSame(games, app.games);
        assertTrue(app.interstitial instanceof InterstitialInterface.Universal);
        assertTrue(app.analytics instanceof AnalyticsInterface.Universal);
        assertTrue(app.share instanceof ShareInterface.Universal);
        assertTrue(app.inAppPurchases instanceof InAppPurchasesInterface.Universal);

        Gdx.app = mock(Application.class);
        when(Gdx.app.getType()).thenReturn(Application.ApplicationType.iOS);
        app.create();
        // On iOS, create starts a sign-in with no callback.
        verify(games).signIn(null);
    }
}

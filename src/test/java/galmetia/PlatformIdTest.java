/*
 * Swaps Gdx.app for a mock that reports one platform, then checks that Id and BaseConfig's store
 * links give the Android package or the iOS number, and empty strings on the desktop.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Test;

public class PlatformIdTest {
    /**
     * Gives the test BaseConfig's two-argument init; rateUrl and shareUrl are static, so the ids
     * it sets are read by every later call.
     */
    static class TestConfig extends BaseConfig {
        static void set(String android, String ios) {
            init(android, ios);
        }
    }


    @After
    public void restore() {
        // Puts back the headless application so later tests do not see the mock.
        Gdx.app = Headless.start();
    }

    private static void runOn(Application.ApplicationType type) {
        // The results change between asserts, so Id and BaseConfig read Gdx.app when called, not
        // when built.
        Gdx.app = mock(Application.class);
        when(Gdx.app.getType()).thenReturn(type);
    }

    @Test
    public void idsAndStoreLinksFollowThePlatform() {
        Id id = new Id("com.example.game", "123456");
        TestConfig.set("com.example.game", "123456");

        runOn(Application.ApplicationType.Android);
        assertEquals("com.example.game", id.toString());
        assertEquals("market://details?id=com.example.game", BaseConfig.rateUrl());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", BaseConfig.shareUrl());

        runOn(Application.ApplicationType.iOS);
        assertEquals("123456", id.toString());
        assertEquals("itms-apps://itunes.apple.com/app/id123456", BaseConfig.rateUrl());
        assertEquals("https://itunes.apple.com/app/id123456", BaseConfig.shareUrl());

        runOn(Application.ApplicationType.Desktop);
        assertEquals("", id.toString());
        assertEquals("", BaseConfig.rateUrl());
        assertEquals("", BaseConfig.shareUrl());
    }

    @Test
    public void aSharedIdServesBothStores() {
        runOn(Application.ApplicationType.iOS);
        // An Id built from one value gives that value on iOS too.
        assertEquals("42", new Id("42").toString());
    }
}

/*
 * Holds store identifiers that a subclass sets once through init, and builds rate and share links
 * for the running platform. Android links use the package name, iOS links use the app id, and
 * every other platform gets an empty string. The single-argument init uses the same id for both
 * stores.
 */
package galmetia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/* To create the configuration class, extend this class */
@SuppressWarnings("ConstantConditions")
public abstract class BaseConfig {

    private static String AndroidPackageName = "";
    private static String IosAppId = "";

    protected static void init(String sharedId) {
        init(sharedId, sharedId);
    }

    protected static void init(String androidPackageName, String iosAppId) {
        AndroidPackageName = androidPackageName;
        IosAppId = iosAppId;
    }

    /**
     * The platform is checked on every call, so the link always matches the application type at
     * call time.
     */
    public static String rateUrl() {
        return (Gdx.app.getType() == Application.ApplicationType.Android) ? "market://details?id=" + AndroidPackageName
                : (Gdx.app.getType() == Application.ApplicationType.iOS) ? "itms-apps://itunes.apple.com/app/id" + IosAppId
                : "";
    }

    public static String shareUrl() {
        return (Gdx.app.getType() == Application.ApplicationType.Android)
                ? "https://play.google.com/store/apps/details?id=" + AndroidPackageName
                : (Gdx.app.getType() == Application.ApplicationType.iOS) ? "https://itunes.apple.com/app/id" + IosAppId
                : "";
    }
}

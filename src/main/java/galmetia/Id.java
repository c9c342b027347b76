/*
 * Keeps one id per platform and chooses between them in toString from the running application
 * type. Platforms other than Android and iOS get an empty string, and the single-argument
 * constructor uses one id for both.
 */
package galmetia;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * Handles device specific textual ids.
 */
@SuppressWarnings("SameParameterValue")
public class Id {

    private final String androidId;
    private final String iosId;

    public Id(String sharedId) {
        this(sharedId, sharedId);
    }

    public Id(String androidId, String iosId) {
        this.androidId = androidId;
        this.iosId = iosId;
    }

    @Override
    public String toString() {
        return (Gdx.app.getType() == Application.ApplicationType.Android) ? androidId
                : (Gdx.app.getType() == Application.ApplicationType.iOS) ? iosId
                : "";
    }
}

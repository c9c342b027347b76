package galmetia;

import com.badlogic.gdx.Gdx;

/**
 * Screen coordinates expressed in percent of the screen size.
 *
 */
public abstract class Space {
    // **************************************************
    //
    // WIDTH
    //
    // **************************************************

    /**
     * Get one percent of the screen width.
     *
     * @return One percent of the screen width.
     */
    public static float width() {
        return width(1F);
    }

    /**
     * Get partial screen width.
     *
     * @param scaler Width to get, in percent of the screen width.
     * @return Partial screen width.
     */
    public static float width(float scaler) {
        // The scaler is a percent, so 50 on a 1280 pixel wide screen gives 640. The value is read
        // each call, so it follows resizes.
        return (Gdx.graphics.getWidth() * 0.01F) * scaler;
    }

    // **************************************************
    //
    // HEIGHT
    //
    // **************************************************

    /**
     * Get one percent of the screen height.
     *
     * @return One percent of the screen height.
     */
    public static float height() {
        return height(1F);
    }

    /**
     * Get partial screen height.
     *
     * @param scaler Height to get, in percent of the screen height.
     * @return Partial screen height.
     */
    public static float height(float scaler) {
        // Same percent rule as width; 25 on a 720 pixel high screen gives 180.
        return (Gdx.graphics.getHeight() * 0.01F) * scaler;
    }


    private Space() {
    }
}

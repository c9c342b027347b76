package galmetia.resources;

import com.badlogic.gdx.Gdx;

/**
 * The scale at which the game's art, made for a reference screen, is shown on this screen.
 */
public class Resolution {
    /** The screen size the art is made for. */
    public static final float ReferenceWidth = 720f;
    public static final float ReferenceHeight = 1280f;

    private final float scale;

    private Resolution(float scale) {
        this.scale = scale;
    }

    /**
     * Reads the screen size from Gdx.graphics. The art is scaled to fit the screen in both
     * directions, so a 360 by 800 screen gives 0.5.
     */
    public static Resolution resolve() {
        return new Resolution(Math.min(Gdx.graphics.getWidth() / ReferenceWidth, Gdx.graphics.getHeight() / ReferenceHeight));
    }

    public float getScale() {
        return scale;
    }
}

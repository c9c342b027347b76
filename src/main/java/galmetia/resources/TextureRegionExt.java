package galmetia.resources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture region that knows its size on screen: its pixels times the resolution's scale.
 */
public class TextureRegionExt extends TextureRegion {
    private final float scale;
    private final boolean usingIntMetrics;

    public TextureRegionExt(TextureRegion region, float scale, boolean usingIntMetrics) {
        super(region);
        this.scale = scale;
        this.usingIntMetrics = usingIntMetrics;
    }

    public float getWidth() {
        return getRegionWidth() * scale;
    }

    public float getHeight() {
        return getRegionHeight() * scale;
    }

    /** Whether draws of this region snap to whole pixels. */
    public boolean isUsingIntMetrics() {
        return usingIntMetrics;
    }
}

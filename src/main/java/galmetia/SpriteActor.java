package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import galmetia.resources.TextureRegionExt;

/**
 * Actor that draws one region, sized to the region's size times the size scale.
 */
public class SpriteActor extends ActorExt {
    private TextureRegionExt region;
    private float sizeScale = 1f;

    /**
     * Sizes the actor to the region. A null region leaves the size and draws nothing.
     */
    public void setRegion(TextureRegionExt region) {
        this.region = region;
        if (region != null) setSize(region.getWidth() * sizeScale, region.getHeight() * sizeScale);
    }

    public TextureRegionExt getRegion() {
        return region;
    }

    public void setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        setRegion(region);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();
        if (region.isUsingIntMetrics()) {
            x = (int) x;
            y = (int) y;
            width = (int) width;
            height = (int) height;
        }
        batch.draw(region, x, y, getOriginX(), getOriginY(), width, height, getScaleX(), getScaleY(), getRotation());
    }
}

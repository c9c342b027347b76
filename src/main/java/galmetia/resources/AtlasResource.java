package galmetia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A texture atlas loaded from atlases/NAME.atlas. Its regions are sized by the resolution's
 * scale, and those of a texture filtered Nearest snap to whole pixels.
 */
public class AtlasResource implements Resource {
    private final TextureAtlas atlas;
    private final float scale;

    public AtlasResource(String name, Resolution resolution) {
        atlas = new TextureAtlas(Gdx.files.internal("atlases/" + name + ".atlas"));
        scale = resolution.getScale();
    }

    public TextureRegionExt find(String name) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(name);
        if (region == null) throw new IllegalArgumentException("Region '" + name + "' not found");
        return new TextureRegionExt(region, scale, region.getTexture().getMagFilter() == Texture.TextureFilter.Nearest);
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    @Override
    public void dispose() {
        atlas.dispose();
    }
}

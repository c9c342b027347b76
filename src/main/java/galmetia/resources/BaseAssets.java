/*
 * Each loader builds its resource for the stored resolution and records it in one list; dispose
 * walks that list in load order and then clears it, so a second dispose finds nothing to free.
 */
package galmetia.resources;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Loads the game's resources for a resolution and disposes them all together.
 */
public abstract class BaseAssets implements Disposable {
    protected final Resolution resolution;
    private final Array<Resource> resources = new Array<Resource>();

    protected BaseAssets(Resolution resolution) {
        if (resolution == null) throw new IllegalArgumentException("resolution cannot be null");
        this.resolution = resolution;
    }

    protected AtlasResource loadAtlas(String name) {
        return add(new AtlasResource(name, resolution));
    }

    protected SoundResource loadSound(String name) {
        return add(new SoundResource(name));
    }

    /**
     * Returns its argument so each loader can record and hand back the resource in one expression.
     */
    private <T extends Resource> T add(T resource) {
        resources.add(resource);
        return resource;
    }

    @Override
    public void dispose() {
        for (Resource resource : resources)
            resource.dispose();
        resources.clear();
    }
}

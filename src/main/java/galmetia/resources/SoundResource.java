/*
 * The Sound is created in the constructor, so Gdx.audio must be ready by then; getSound returns
 * that one object, which dispose frees.
 */
package galmetia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * A sound loaded from sounds/NAME.wav.
 */
public class SoundResource implements Resource {
    private final Sound sound;

    public SoundResource(String name) {
        sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
    }

    public Sound getSound() {
        return sound;
    }

    @Override
    public void dispose() {
        sound.dispose();
    }
}

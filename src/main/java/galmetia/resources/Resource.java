package galmetia.resources;

import com.badlogic.gdx.utils.Disposable;

/**
 * An asset handled by an assets manager.
 */
public interface Resource extends Disposable {
}

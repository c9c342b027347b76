package galmetia;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class ScreenManager {
	private final ArrayMap<Class, Screen> registeredScreens = new ArrayMap<Class, ScreenManager.Screen>();
	private final Stage                   stage;
	
	private Screen                        delayedScreen, currentScreen, currentBackground;
	private final Array<Screen>           overlays = new Array<Screen>();
	
	private float                         width, height;
	
	public ScreenManager (Stage stage) {
		if (stage == null) throw new IllegalArgumentException("stage cannot be null");
		
		this.stage = stage;
	}
	
	/**
	 * Registers a new {@link Screen} by registering it with its class.
	 * @param screen The screen which should be registered.
	 */
	public void registerScreen (Screen screen) {
		if (screen == null) throw new IllegalArgumentException("screen cannot be null");
		
		// Keyed by the concrete class, so a second screen of the same class replaces the first in
		// the registry.
		registeredScreens.put(screen.getClass(), screen);
		// New screens take the last size given to setSize; before any setSize this is 0 by 0.
		screen.setSize(width, height);
	}
	
	/**
	 * Changes to a {@link Screen} which is permanently shown in the background.
	 * @param screenType The {@link Screen Screen's} class type.
	 */
	public void changeToBackground (Class screenType) {
		changeToBackground(screenType, null);
	}
	
	/**
	 * Changes to a {@link Screen} which is permanently shown in the background.
	 * The Screen's overwritten {@linkplain Screen#onShow(Object) onShow()} method is called with the data object.
	 * @param screenType The {@link Screen Screen's} class type.
	 * @param data The optional data object.
	 */
	public void changeToBackground (Class screenType, Object data) {
		if (screenType == null) throw new IllegalArgumentException("screenType cannot be null");
		
		Screen newBackground = registeredScreens.get(screenType);
		
		if (newBackground == null) throw new IllegalArgumentException("Screen '" + screenType.getSimpleName() + "' not found");
		
		if (this.currentBackground != null) {
			this.currentBackground.onHide();
			this.currentBackground.remove();
		}
		stage.addActor(newBackground);
		this.currentBackground = newBackground;
		// Pushed behind everything else on the stage, so a background changed later still draws
		// under the screens and overlays already shown.
		newBackground.toBack();
		newBackground.onShow(data);
	}
	
	/**
	 * Changes to a {@link Screen} without fade.
	 * The currently visible Screen is removed immediately.
	 * @param screenType The {@link Screen Screen's} class type.
	 */
	public void changeTo (Class screenType) {
		changeTo(screenType, null);
	}
	
	/**
	 * Changes to a {@link Screen} without fade.
	 * The Screen's overwritten {@linkplain Screen#onShow(Object) onShow()} method is called with the data object.
	 * @param screenType The {@link Screen Screen's} class type.
	 * @param data The optional data object.
	 */
	public void changeTo (Class screenType, Object data) {
		if (screenType == null) throw new IllegalArgumentException("screenType cannot be null");
		
		Screen newScreen = registeredScreens.get(screenType);
		
		if (newScreen == null) throw new IllegalArgumentException("Screen '" + screenType.getSimpleName() + "' not found");
		
		// A screen left waiting from beginChangeTo is hidden and removed first, so it does not
		// stay on the stage.
		if (this.delayedScreen != null) {
			this.delayedScreen.onHide();
			this.delayedScreen.remove();
			this.delayedScreen = null;
		}
		if (this.currentScreen != null) {
			this.currentScreen.onHide();
			this.currentScreen.remove();
		}
		
		// Overlays are cleared before the new screen is added, so each overlay's onHide runs
		// before the new screen's onShow.
		clearOverlayScreens();
		stage.addActor(newScreen);
		
		this.currentScreen = newScreen;
		newScreen.onShow(data);
	}
	
	/**
	 * Changes to a {@link Screen} without fade.
	 * The hidden Screen is the already visible Screen.
	 * Call {@link #endChange()} to remove the hidden Screen.
	 * @param screenType The {@link Screen Screen's} class type.
	 */
	public void beginChangeTo (Class screenType) {
		beginChangeTo(screenType, null);
	}
	
	/**
	 * Changes to a {@link Screen} without fade.
	 * The Screen's overwritten {@linkplain Screen#onShow(Object) onShow()} method is called with the data object.
	 * @param screenType The {@link Screen Screen's} class type.
	 * @param data The optional data object.
	 */
	public void beginChangeTo (Class screenType, Object data) {
		if (screenType == null) throw new IllegalArgumentException("screenType cannot be null");
		
		Screen newScreen = registeredScreens.get(screenType);
		
		if (newScreen == null) throw new IllegalArgumentException("Screen '" + screenType.getSimpleName() + "' not found");
		
		if (this.delayedScreen != null) {
			this.delayedScreen.onHide();
			this.delayedScreen.remove();
		}
		// The old screen stays on the stage until endChange or the next change, so both can show
		// at once, for example during a transition.
		this.delayedScreen = this.currentScreen;
		
		clearOverlayScreens();
		stage.addActor(newScreen);
		
		this.currentScreen = newScreen;
		newScreen.onShow(data);
	}
	
	/**
	 * This method does nothing when not started with {@link #beginChangeTo(Class) beginChange}.
	 * @see #beginChangeTo(Class)
	 */
	public void endChange () {
		if (this.delayedScreen != null) {
			this.delayedScreen.onHide();
			this.delayedScreen.remove();
			this.delayedScreen = null;
		}
	}
	
	/**
	 * If overlays are active this method will pop/remove a the last Screen.
	 * It also calls {@link Screen#onHide()} of that overlay.
	 */
	public ScreenManager popOverlayScreen () {
		// Throws if there is no overlay.
		final Screen overlay = this.overlays.pop();
		overlay.onHide();
		overlay.remove();
		
		return this;
	}
	
	/**
	 * Clears the overlays Array & removes them from the {@linkplain Stage}.
	 * Also calls {@link Screen#onHide()} on those overlays.
	 */
	public ScreenManager clearOverlayScreens () {
		for (int i = 0; i < this.overlays.size; i++) {
			final Screen overlay = this.overlays.get(i);
			overlay.onHide();
			overlay.remove();
		}
		this.overlays.clear();
		
		return this;
	}
	
	public ScreenManager addOverlayScreen (Class screenType) {
		return addOverlayScreen(screenType, null);
	}
	
	public ScreenManager addOverlayScreen (Class screenType, Object data) {
		
		if (screenType == null) throw new IllegalArgumentException("screenType cannot be null");
		
		final Screen overlay = registeredScreens.get(screenType);
		if (overlay == null) throw new IllegalArgumentException("Screen '" + screenType.getSimpleName() + "' not found");
		
		// The same registered instance is reused, so adding one type twice adds the same actor to
		// the stage again and pushes it onto the overlay list twice.
		stage.addActor(overlay);
		this.overlays.add(overlay);
		overlay.onShow(data);
		
		return this;
	}
	
	/**
	 * When using the {@link #changeToBackground(Class)} methods
	 * this currently visible "background" Screen is returned.
	 */
	public Screen getCurrentBackground () {
		return this.currentBackground;
	}
	
	/** Returns the delayed {@link Screen} that is still shown until {@link #endChange() endChange} is called. */
	public Screen getDelayedScreen () {
		return this.delayedScreen;
	}
	
	/** Returns the current {@link Screen} that was added to the {@linkplain Stage}. */
	public Screen getCurrentScreen () {
		return this.currentScreen;
	}
	
	/**
	 * Returns the amount of the added overlays.
	 * This value can be used in a loop and accessed with {@link #getOverlay(int) getOverlay(int index)}.
	 */
	public int getOverlayCount () {
		return this.overlays.size;
	}
	
	/** Returns an added overlay Screen. @param index The zero based overlay index. */
	public Screen getOverlay (int index) {
		return this.overlays.get(index);
	}
	
	/**
	 * Sets the size of this ScreenManager and its Screens. These values are used for any newly registered {@link Screen}.
	 */
	public void setSize (float width, float height) {
		this.width = width;
		this.height = height;
		for (int i = 0; i < this.registeredScreens.size; i++) {
			this.registeredScreens.getValueAt(i).setSize(width, height);
		}
	}
	
	public static abstract class Screen extends GroupExt {
		public Screen () {
			// Transform is off, so the group does not apply a transform to its children when it
			// draws.
			this.setTransform(false);
		}
		
		/**
		 * Called when the Screen is added to the stage, with the optional data object.
		 */
		protected void onShow (Object data) {}
		
		/**
		 * Called before the Screen is removed from the stage.
		 */
		protected void onHide () {}
	}
}

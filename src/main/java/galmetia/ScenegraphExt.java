package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import galmetia.steps.Step;

public abstract class ScenegraphExt {
	/**
	 * Adds the step to the actor, wrapped in a {@link StepAction}.
	 * @param actor
	 * @param step
	 */
	public static void addStep (Actor actor, Step step) {
		actor.addAction(StepAction.obtain(step));
	}
	
	/**
	 * Sets the {@link ActorExt#setX(float) x position} of a {@link ActorExt} by applying a new position to the defined align.
	 * <br>For example, with <i>(align &amp; Align.left != 0)</i> the x position indicates the left side of the ActorExt.
	 * But in another case with the <i>(align & (Align.top | Align.right)</i> the x position is relative to the right
	 * side of the ActorExt.
	 * <br>If no align is given (0) the x position is centered horizontically.
	 * @param actor The ActorExt.
	 * @param x The position.
	 * @param align The align.
	 */
	public static void setX (Actor actor, float x, int align) {
		// left is tested before right, so an align holding both flags is treated as left. No
		// horizontal flag means the actor is centred on x.
		if ((align & Align.left) != 0)
			actor.setX(x);
		else if ((align & Align.right) != 0)
			actor.setX(x - actor.getWidth());
		else
			actor.setX(x - actor.getWidth() / 2);
	}
	
	/**
	 * Sets the {@link ActorExt#setY(float) y position} of a {@link ActorExt} by applying a new position to the defined align.
	 * <br>For example, with <i>(align &amp; Align.bottom != 0)</i> the y position indicates the bottom side of the ActorExt.
	 * But in another case with the <i>(align & (Align.top | Align.right)</i> the y position is relative to the top
	 * side of the ActorExt.
	 * <br>If no align is given (0) the y position is centered vertically.
	 * @param actor The ActorExt.
	 * @param y The position.
	 * @param align The align.
	 */
	public static void setY (Actor actor, float y, int align) {
		// bottom is tested before top, so an align holding both flags is treated as bottom.
		if ((align & Align.bottom) != 0)
			actor.setY(y);
		else if ((align & Align.top) != 0)
			actor.setY(y - actor.getHeight());
		else
			actor.setY(y - actor.getHeight() / 2);
	}
	
	/**
	 * Tests if two actors overlap. An actor will only return true for within its rectangular area.
	 * The actors can be of different types.
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#hit(float, float, boolean)
	 */
	public static boolean overlaps (Actor thisActor, Actor actor) {
		return overlaps(thisActor, actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
	}
	
	/**
	 * Tests if an actor overlaps an area described by a rectangular area. An actor will only return
	 * true for within its rectangular area. The actors can be of different types.
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#hit(float, float, boolean)
	 */
	public static boolean overlaps (Actor actor, float x, float y, float width, float height) {
		// Edges are inclusive, so rectangles that only touch count as overlapping. Positions are
		// compared directly, so both must be in the same parent coordinates.
		return actor.getRight() >= x && actor.getX() <= x + width && actor.getTop() >= y && actor.getY() <= y + height;
	}

	private ScenegraphExt () {}
	
	public static interface Interface {
		public void addStep (Step step);
		
		public boolean overlaps (Actor actor);
		
		public boolean overlaps (float x, float y, float width, float height);
		
		/**
		 * Sets the {@link ActorExt#setX(float) x position} of an {@link ActorExt} by applying a new position to the defined align.
		 * <br>For example, with <i>(align &amp; Align.left != 0)</i> the x position indicates the left side of the ActorExt.
		 * But in another case with the <i>(align & (Align.top | Align.right)</i> the x position is relative to the right
		 * side of the ActorExt.
		 * <br>If no align is given (0) the x position is centered horizontically.
		 * @param x The position.
		 * @param align The align.
		 */
		public void setX (float x, int align);
		
		/**
		 * Sets the {@link ActorExt#setY(float) y position} of an {@link ActorExt} by applying a new position to the defined align.
		 * <br>For example, with <i>(align &amp; Align.bottom != 0)</i> the y position indicates the bottom side of the ActorExt.
		 * But in another case with the <i>(align & (Align.top | Align.right)</i> the y position is relative to the top
		 * side of the ActorExt.
		 * <br>If no align is given (0) the y position is centered vertically.
		 * @param y The position.
		 * @param align The align.
		 */
		public void setY (float y, int align);
	}
}

package galmetia;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import galmetia.steps.Step;
import galmetia.steps.Steps;
import galmetia.steps.playback.PlaybackSteps;

import java.util.Comparator;

public class Playback {
	private static final Comparator<Step> StepComparator = new Comparator<Step>() {
		@Override
		public int compare(Step a, Step b) {
			// Orders steps by the position stored in their user float, so the array stays sorted
			// ascending and the scan loops can stop early.
			return a.getUserFloat() > b.getUserFloat() ? 1 : a.getUserFloat() < b.getUserFloat() ? -1 : 0;
		}
	};

	private Interpolation interpolation;
	private float position;
	private final Array<Step> steps = new Array<Step>();
	private boolean play;
	private float timeScale;

	public Playback (boolean play, float timeScale) {
		this.play = play;
		this.timeScale = timeScale;
	}

	public Playback () {
		this(true, 1);
	}

	public Playback (boolean play) {
		this(play, 1);
	}

	public Playback (float timeScale) {
		this(true, timeScale);
	}

	public Array<Step> getSteps () {
		return steps;
	}

	/**
	 * The position is stored on the step itself, so one step instance cannot sit at two positions.
	 * The array is re-sorted on every add.
	 */
	public void addStep (float position, Step step) {
		step.setUserFloat(position);
		steps.add(step);
		steps.sort(StepComparator);
	}

	public boolean hasStep (Step step) {
		return steps.contains(step, true);
	}

	/**
	 * The step is freed even when it is not in this playback, so the caller gives up ownership
	 * either way.
	 */
	public void removeStep (Step step) {
		step.free();
		steps.removeValue(step, true);
	}

	public void clear () {
		interpolation = null;
		position = 0;
		play = true;
		timeScale = 1;
		clearSteps();
	}

	public void clearSteps () {
		for (Step step : steps)
			step.free();
		steps.clear();
	}

	/**
	 * Relies on the ascending sort: counting stops at the first step past the position. Matching
	 * uses exact float equality.
	 */
	public int stepCountAtPosition (float position) {
		int count = 0;
		for (Step step : steps) {
			float stepPos = step.getUserFloat();
			if (stepPos == position) {
				count++;
				continue;
			}
			if (stepPos > position) break;
		}
		return count;
	}

	public void clearPosition (float position) {
		Array<Step> steps = this.steps;
		// After removeIndex the next step moves into slot i, so i is decremented so that step is
		// not skipped.
		for (int i = 0; i < steps.size; i++) {
			float stepPos = steps.get(i).getUserFloat();
			if (stepPos == position) {
				steps.removeIndex(i).free();
				i--;
				continue;
			}
			if (stepPos > position) return;
		}
	}

	/**
	 * Both ends are inclusive. Steps are freed as they are removed.
	 */
	public void clearInterval (float start, float end) {
		Array<Step> steps = this.steps;
		for (int i = 0; i < steps.size; i++) {
			float stepPos = steps.get(i).getUserFloat();
			if (stepPos > end) break;
			if (stepPos >= start) {
				steps.removeIndex(i).free();
				i--;
			}
		}
	}

	/**
	 * Adds a repeat (looping) step to this set. When the set has ended, it will automatically reset and continue.
	 * @return this
	 */
	public Playback addLoop () {
		// A repeating jump to 0 placed at the end position 1, so reaching the end rewinds the
		// playback.
		addStep(1, Steps.repeat(PlaybackSteps.jump(0)));
		return this;
	}

	/**
	 * Set playing state.
	 */
	public void setPlay (boolean play) {
		this.play = play;
	}

	/**
	 * Toggle playing state.
	 */
	public boolean togglePlay () {
		return this.play = !this.play;
	}

	/**
	 * Returns playing state.
	 */
	public boolean isPlaying () {
		return play;
	}

	public void setInterpolation (Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	public Interpolation getInterpolation () {
		return interpolation;
	}

	/**
	 * Sets the playback time scale. Use 1 for normal speed. Negative values will playback backwards.
	 */
	public void setTimeScale (float timeScale) {
		this.timeScale = timeScale;
	}

	/**
	 * Returns the playback time scale.
	 */
	public float getTimeScale () {
		return timeScale;
	}

	/**
	 * @param position From 0 to 1.
	 */
	public void setPosition (float position) {
		this.position = position;
	}

	/**
	 * Returns the current position.
	 */
	public float getPosition () {
		// Interpolation only shapes the reported value; the stored position stays linear in 0..1.
		return interpolation != null ? interpolation.apply(position) : position;
	}

	/**
	 * Returns the interpolated position. Steps fire only while playing and only when the clamped
	 * position actually moved.
	 */
	public float step (float deltaTime, float deltaPosition) {
		float cPosition;
		if (!play) {
			cPosition = interpolation != null ? interpolation.apply(position) : position;
		}
		else {
			float lastPosition = position;
			
			// A negative timeScale moves backwards. The result is clamped to 0..1, so a playback
			// held at either end fires no further steps.
			position += timeScale * deltaPosition; 
			if (position < 0)
				position = 0;
			else if (position > 1)
				position = 1;
			
			if (position == lastPosition) { // No scrubbing, no steps fired. Just apply interpolation.
				cPosition = interpolation != null ? interpolation.apply(position) : position;
			}
			else {
				cPosition = position;
				// Direction comes from the sign of timeScale, so a negative deltaPosition with a
				// positive timeScale still scans forward.
				if (timeScale < 0) {
					stepBackward(deltaTime, lastPosition, position);
				}
				else {
					stepForward(deltaTime, lastPosition, position);
				}
				if (interpolation != null) cPosition = interpolation.apply(cPosition);
			}
		}
		return cPosition;
	}

	/**
	 * Fires steps in the half-open range (lastPosition, currentPosition]. A step exactly at
	 * lastPosition already fired on the previous call.
	 */
	private void stepForward (float deltaTime, float lastPosition, float currentPosition) {
		Array<Step> steps = this.steps;
		for (int i = 0; i < steps.size; i++) {
			Step step = steps.get(i);
			
			float stepPos = step.getUserFloat();
			if (stepPos > currentPosition) break;
			// Didn't pass.
			if (stepPos <= lastPosition) continue;
			
			// Perform returns true to indicate step should end.
			if (step.perform(deltaTime, this) && i < steps.size) {
				// perform may have changed the array, for example through a jump or removeStep, so
				// the step is looked up again before it is removed.
				Step currentStep = steps.get(i);
				int index;
				if (currentStep == step)
					index = i;
				else {
					// Perform changed the steps array.
					index = steps.indexOf(step, true);
				}
				// -1 means perform already removed the step, so it is neither removed nor freed a
				// second time.
				if (index != -1) {
					steps.removeIndex(index).free();
					i--;
				}
			}
		}
	}

	/**
	 * Fires steps in [currentPosition, lastPosition). The loop starts at the lowest position,
	 * skips the steps below currentPosition and stops at the first step at or past lastPosition.
	 */
	private void stepBackward (float deltaTime, float lastPosition, float currentPosition) {
		Array<Step> steps = this.steps;
		for (int i = 0; i < steps.size; i++) {
			Step step = steps.get(i);
			
			float stepPos = step.getUserFloat();
			// Didn't pass.
			if (stepPos < currentPosition) continue;
			if (stepPos >= lastPosition) break;
			
			// Perform returns true to indicate step should end.
			if (step.perform(deltaTime, this) && i < steps.size) {
				Step currentStep = steps.get(i);
				int index;
				if (currentStep == step)
					index = i;
				else {
					// Perform changed the steps array.
					index = steps.indexOf(step, true);
				}
				if (index != -1) {
					steps.removeIndex(index).free();
					i--;
				}
			}
		}
	}
}

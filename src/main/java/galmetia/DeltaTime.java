/*
 * Smooths frame time by feeding each scaled raw delta into a WindowedMean. It reports the window's
 * average once the window is full, and the latest value before that.
 */
package galmetia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.WindowedMean;

/**
 * Calculates a smoothed time that has passed between ticks.
 */
public class DeltaTime {

    private final WindowedMean mean;
    /**
     * Starts at 0, both by field default and after reset, so the first update records 0 instead of
     * a stale gap. It is then set to 1 for every later update.
     */
    private float rawDeltaTimeScale;
    private float current;

    /** Create a DeltaTime object with a smoothing value of 8. */
    public DeltaTime() {
        this(8);
    }

    /**
     * Create a DeltaTime object with a specified smoothing value, higher values result in a smoother result but
     * sudden changes in frame time become less apparent.
     * 
     * @param smoothing Number of recent raw delta times that are averaged.
     */
    public DeltaTime(int smoothing) {
        mean = new WindowedMean(smoothing);
    }

    /** Call once every tick, or every time you want to update */
    public void update() {
        float delta = Gdx.graphics.getRawDeltaTime() * rawDeltaTimeScale;
        mean.addValue(delta);
        rawDeltaTimeScale = 1f;

        // With smoothing 8, the first seven updates return the raw value, and from the eighth on
        // the mean of the last eight is returned.
        if (mean.hasEnoughData()) delta = mean.getMean();

        current = delta;
    }

    /** Returns the delta time calculated at last update() */
    public float get() {
        return current;
    }

    /** Resets this class to an unchanged state, like it was just created. */
    public void reset() {
        mean.clear();
        current = 0;
        rawDeltaTimeScale = 0;
    }
}

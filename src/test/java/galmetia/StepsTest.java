/*
 * Checks steps, which are pooled tweens run as actor actions, and the Playback timeline. An actor
 * step moves a property from its value at the first perform toward an end over a duration with an
 * Interpolation. It is removed when done and goes back to its pool, and its copies keep the
 * settings. Playback fires each step placed at a position whenever the moving position crosses it,
 * forwards or backwards. It supports loops, pausing, shaping of the position, and removal that
 * frees pooled steps.
 */
package galmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.BeforeClass;
import org.junit.Test;

import galmetia.steps.Step;
import galmetia.steps.playback.PlaybackSteps;
import galmetia.steps.scene.ScaleToYStep;
import galmetia.steps.scene.WidthToStep;
import galmetia.steps.scene.XToStep;
import galmetia.steps.scene.YToStep;

public class StepsTest {
    /** Counts its performs and never ends, so it stays in a Playback. */
    static class Counter extends Step {
        /**
         * Number of perform calls that have reached this step.
         */
        int count;
        /**
         * Returning false keeps the step unfinished, so Playback can fire it again.
         */
        @Override public boolean perform(float delta, Object target) { count++; return false; }
        @Override public Step getCopy() { return null; }
        @Override public Step getPooledCopy() { return null; }
    }

    @BeforeClass
    public static void host() {
        Headless.screen(720, 1280);
    }

    @Test
    public void actorStepsTweenFromBeginToEndAndGoBackToTheirPool() {
        Stage stage = new Stage(new ScreenViewport(), mock(Batch.class));
        ActorExt actor = new ActorExt();
        actor.setX(20);
        stage.addActor(actor);
        // The shared pool that XToStep.obtain takes from. Its free count is read before the step
        // finishes.
        Pool<XToStep> pool = Pools.get(XToStep.class);
        XToStep x = XToStep.obtain(120, 1);
        int free = pool.getFree();
        actor.addStep(x);
        actor.addStep(ScaleToYStep.obtain(3, 2, Interpolation.pow2In));

        // Half of the 1 s tween: 20 + (120 - 20) * 0.5 = 70. The scale step is a quarter through
        // its 2 s, and pow2In shapes it from 1 toward 3.
        stage.act(0.5f);
        assertEquals(70, actor.getX(), 1e-4);
        assertEquals(1 + 2 * Interpolation.pow2In.apply(0.25f), actor.getScaleY(), 1e-4);
        stage.act(0.5f);
        assertEquals(120, actor.getX(), 0);
        // The x step has finished and been removed, leaving only the scale step.
        assertEquals(1, actor.getActions().size);
        assertEquals(free + 1, pool.getFree());
        // The step went back to its pool with its end x reset to 0.
        assertEquals(0, x.getX(), 0);
        // The total of 2 s reaches the scale end of 3, and the last step is removed.
        stage.act(1);
        assertEquals(3, actor.getScaleY(), 0);
        assertEquals(0, actor.getActions().size);
    }

    @Test
    public void groupAndLabelTakeStepsAndAZeroDurationEndsAtOnce() {
        GroupExt group = new GroupExt();
        group.setWidth(10);
        group.addStep(WidthToStep.obtain(50));
        // Acting with no time passed still finishes the width step at once, at 50.
        group.act(0);
        assertEquals(50, group.getWidth(), 0);
        assertEquals(0, group.getActions().size);

        LabelExt label = new LabelExt("1", new Label.LabelStyle(new BitmapFont(), null));
        label.setY(0);
        label.addStep(YToStep.obtain(40, 2));
        // One second of a 2 s tween from 0 to 40 gives 20.
        label.act(1);
        assertEquals(20, label.getY(), 1e-4);
    }

    @Test
    public void copiesKeepTheSettingsAndOnlyPooledCopiesReturnToThePool() {
        Pool<YToStep> pool = Pools.get(YToStep.class);
        // Built directly, not obtained from the pool.
        YToStep step = new YToStep(1, Interpolation.linear);
        step.setY(30);
        YToStep copy = step.getCopy();
        YToStep pooled = step.getPooledCopy();
        assertNotSame(step, copy);
        assertEquals(30, copy.getY(), 0);
        assertEquals(30, pooled.getY(), 0);
        int free = pool.getFree();
        // Freeing a plain copy leaves the pool's free count as it was.
        copy.free();
        assertEquals(free, pool.getFree());
        pooled.free();
        // A second free of the same pooled copy does not add it twice, so the count grows by 1
        // only.
        pooled.free();
        assertEquals(free + 1, pool.getFree());
    }

    @Test
    public void playbackFiresAStepOncePassingForwardsAndOncePassingBackwards() {
        Playback playback = new Playback();
        Counter counter = new Counter();
        Counter low = new Counter();
        // Steps are placed at a timeline position: counter at 0.5 and low at 0.1.
        playback.addStep(0.5f, counter);
        playback.addStep(0.1f, low);
        // The position moves from 0 to 0.4, crossing low at 0.1 but not counter at 0.5.
        playback.step(0, 0.4f);
        assertEquals(0, counter.count);
        // The position moves from 0.4 to 0.6, crossing 0.5 once. The next step to 0.8 crosses
        // nothing.
        playback.step(0, 0.2f);
        playback.step(0, 0.2f);
        assertEquals(1, counter.count);
        // A negative time scale runs the position backwards.
        playback.setTimeScale(-1);
        playback.step(0, 0.2f);
        assertEquals(1, counter.count);
        // Going back from 0.6 to 0.4 crosses 0.5 again, so counter fires a second time.
        playback.step(0, 0.2f);
        assertEquals(2, counter.count);
        assertEquals(0.4f, playback.getPosition(), 1e-5);
        assertEquals(1, low.count);
        // Going back from 0.4 to 0 crosses low at 0.1 again.
        playback.step(0, 0.4f);
        assertEquals(2, low.count);
        assertEquals(2, counter.count);
    }

    @Test
    public void aLoopRewindsAtTheEndAndKeepsGoing() {
        Playback playback = new Playback().addLoop();
        Counter counter = new Counter();
        playback.addStep(0.5f, counter);
        for (int i = 0; i < 6; i++)
            playback.step(0, 0.3f);
        // Six steps of 0.3 add up to 1.8 s of play, but the position ends at 0.6 after two
        // crossings of 0.5, so the loop rewound once.
        assertEquals(2, counter.count);
        assertEquals(0.6f, playback.getPosition(), 1e-5);
        // The loop is held as a step of its own, next to counter.
        assertEquals(2, playback.getSteps().size);

        Pool<PlaybackSteps.Jump> jumps = Pools.get(PlaybackSteps.Jump.class);
        int free = jumps.getFree();
        playback.clearSteps();
        // Clearing frees the loop's pooled Jump.
        assertEquals(free + 1, jumps.getFree());
    }

    @Test
    public void pausedPlaybackHoldsAndInterpolationShapesThePosition() {
        // Starts paused: step leaves the position at 0 and fires nothing.
        Playback playback = new Playback(false);
        Counter counter = new Counter();
        playback.addStep(0.1f, counter);
        assertEquals(0, playback.step(0, 0.5f), 0);
        assertEquals(0, counter.count);
        // togglePlay returns true once the playback is running.
        assertTrue(playback.togglePlay());
        playback.setInterpolation(Interpolation.pow2In);
        // pow2In maps the raw position 0.5 to 0.25, and moving to 0.25 crosses counter at 0.1.
        assertEquals(0.25f, playback.step(0, 0.5f), 1e-5);
        assertEquals(1, counter.count);
    }

    @Test
    public void anEndedStepIsRemovedAndFreedAndClearingFreesWhatItRemoves() {
        Pool<PlaybackSteps.Jump> pool = Pools.get(PlaybackSteps.Jump.class);
        Playback playback = new Playback();
        playback.addStep(0.2f, PlaybackSteps.jump(0.9f));
        playback.addStep(0.3f, PlaybackSteps.jump(0));
        playback.addStep(0.3f, PlaybackSteps.jump(0));
        Step removed = PlaybackSteps.jump(0);
        playback.addStep(0.6f, removed);
        playback.addStep(0.7f, PlaybackSteps.jump(0));
        playback.addStep(1f, PlaybackSteps.jump(0));
        int free = pool.getFree();

        // Moving to 0.25 crosses the jump at 0.2, which moves the position to 0.9 without crossing
        // the steps at 0.3. That jump ends, so it is removed and freed.
        playback.step(0, 0.25f);
        assertEquals(0.9f, playback.getPosition(), 1e-5);
        assertEquals(free + 1, pool.getFree());
        assertEquals(2, playback.stepCountAtPosition(0.3f));
        // Clears both steps at 0.3, freeing them.
        playback.clearPosition(0.3f);
        assertEquals(0, playback.stepCountAtPosition(0.3f));
        playback.removeStep(removed);
        assertFalse(playback.hasStep(removed));
        // The removed step was already freed by removeStep. The interval also takes the step at
        // 0.7 on its end, so the frees total 1 + 2 + 1 + 1 = 5, and only the step at 1.0 remains.
        playback.clearInterval(0.5f, 0.7f);
        assertEquals(free + 5, pool.getFree());
        assertEquals(1, playback.getSteps().size);
    }
}

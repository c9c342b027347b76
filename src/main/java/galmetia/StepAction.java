package galmetia;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import galmetia.steps.Step;

/**
 * A pooled scene2d Action that performs one step on its actor until the step ends. The step is
 * freed when the action goes back to its pool.
 */
public class StepAction extends Action {
    private Step step;

    public static StepAction obtain(Step step) {
        StepAction action = Actions.action(StepAction.class);
        action.step = step;
        return action;
    }

    @Override
    public boolean act(float delta) {
        return step.perform(delta, actor);
    }

    @Override
    public void reset() {
        super.reset();
        if (step != null) step.free();
        step = null;
    }
}

package galmetia;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

/**
 * Skeletal animation.
 */
public final class SkeletonAnimation {
    /**
     * Full playback.
     */
    private final Playback playback = new Playback();

    /**
     * Animation alpha.
     */
    private float alpha = 1F;

    /**
     * Skeletal mix/animations to play.
     */
    private final DelayedRemovalArray<SkeletonAnimation> mix = new DelayedRemovalArray<>();

    /**
     * The animation.
     */
    private Animation animation;

    /**
     * Event listener.
     */
    private Array<Event> animationEventReceiver;

    /**
     * Create a {@link SkeletonAnimation}.
     */
    public SkeletonAnimation(Animation animation, Array<Event> animationEventReceiver) {
        this.animation = animation;
        this.animationEventReceiver = animationEventReceiver;
    }

    /**
     * See {@link #SkeletonAnimation(Animation, Array)}.
     */
    public SkeletonAnimation() {
        this(null, null);
    }

    /**
     * See {@link #SkeletonAnimation(Animation, Array)}.
     */
    public SkeletonAnimation(Animation animation) {
        this(animation, null);
    }

    /**
     * Set animation alpha.
     *
     * @return Current instance.
     */
    public SkeletonAnimation setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Get animation alpha.
     *
     * @return Animation alpha.
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Set animation.
     *
     * @return Current instance.
     */
    public SkeletonAnimation setAnimation(Animation animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Get current animation.
     *
     * @return Animation or {@code null}.
     */
    public Animation getAnimation() {
        return animation;
    }

    /**
     * Update/play/debug...
     *
     * @return Full playback.
     */
    public Playback getPlayback() {
        return playback;
    }

    /**
     * Set animation event receiver.
     *
     * @return Current instance.
     */
    public SkeletonAnimation setAnimationEventReceiver(Array<Event> animationEventReceiver) {
        this.animationEventReceiver = animationEventReceiver;
        return this;
    }

    /**
     * Get animation event receiver.
     *
     * @return Animation event receiver or {@code null}.
     */
    public Array<Event> getAnimationEventReceiver() {
        return animationEventReceiver;
    }

    /**
     * Add an animation to be mixed with.
     *
     * @return Current instance.
     */
    public SkeletonAnimation addMix(SkeletonAnimation mixAnimation) {
        mix.add(mixAnimation);
        return this;
    }

    /**
     * Remove an animation to be mixed with.
     *
     * @return Current instance.
     */
    public SkeletonAnimation removeMix(SkeletonAnimation mixAnimation) {
        mix.removeValue(mixAnimation, true);
        return this;
    }

    /**
     * Remove all animations to be mixed with.
     *
     * @return Current instance.
     */
    public SkeletonAnimation clearMix() {
        mix.clear();
        return this;
    }

    /**
     * Check whether given single animation is mixed at least once.
     *
     * @param mixAnimation Searched single animation.
     * @return {@code true} if given animation is mixed with this one.
     */
    public boolean isMixing(SkeletonAnimation mixAnimation) {
        return mix.contains(mixAnimation, true);
    }

    /**
     * Update (track time), apply animation(s) to given skeleton.
     *
     * @param deltaTime Delta time in seconds.
     * @param skeleton  Skeleton to animate.
     */
    public void play(float deltaTime, Skeleton skeleton) {
        // The main animation is applied at full weight before the mixed ones; order matters
        // because each later mix blends over the pose left by the previous one.
        mix(deltaTime, skeleton, 1F);

        DelayedRemovalArray<SkeletonAnimation> mix = this.mix;
        // begin and end defer removals, so a mix animation removed during this loop does not shift
        // the iteration.
        mix.begin();
        for (SkeletonAnimation mixAnimation : mix) {
            // Each mixed animation receives this animation's alpha, and its own alpha is
            // multiplied in inside mix, so alpha 0.5 here and 0.5 there gives 0.25.
            mixAnimation.mix(deltaTime, skeleton, this.alpha);
        }
        mix.end();
    }

    /**
     * <p>
     * Update (track time), apply and mix animation(s) to given skeleton.
     *
     * @param deltaTime Delta time in seconds.
     * @param skeleton  Skeleton to animate.
     */
    public void mix(float deltaTime, Skeleton skeleton, float alpha) {
        if ((animation != null) && (playback != null)) {
            final float animationDuration = animation.getDuration();
            // Playback position is a fraction of the duration; with a 2 s animation at position
            // 0.25 the last time is 0.5 s.
            final float lastTime = animationDuration * playback.getPosition();
            // The step is given as a fraction of the duration; with 2 s and a 0.1 s delta it
            // advances by 0.05. A zero duration makes this fraction infinite or NaN.
            final float time = animationDuration * playback.step(deltaTime, deltaTime / animationDuration);
            // The loop flag is false, so looping or wrapping is left to the playback position
            // rather than the animation. setupPose false mixes over the current pose.
            animation.apply(skeleton, lastTime, time, false, animationEventReceiver, this.alpha * alpha, false, false);
        }
    }
}

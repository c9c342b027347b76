/*
 * Stores a validated sequence of frames with per-frame durations and maps a playback time to a
 * frame index, looping past the end. The Builder accumulates frames in growable arrays and can
 * rescale their durations to a target total. Its build method copies them into plain arrays,
 * clears the builder, and hands the arrays to the protected constructor. The constructor rejects
 * null, mismatched, empty, null-frame, negative or all-zero input.
 */
package galmetia;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Represents frame animation. Construction is done entirely with a Builder instance.
 */
public class FrameAnimation<FrameType> {

    private final FrameType[] frames;
    private final float[] frameDurations;
    private final float totalDuration;

    protected FrameAnimation(FrameType[] frames, float[] frameDurations) {
        if (frames == null)
            throw new IllegalArgumentException("frames cannot be null");
        if (frameDurations == null)
            throw new IllegalArgumentException("frameDurations cannot be null");
        if (frames.length != frameDurations.length)
            throw new IllegalArgumentException("frame array and frameDurations array has to have matching lengths");
        if (frames.length == 0)
            throw new IllegalArgumentException("animation has to have at least 1 frame");

        for (int i = 0, n = frames.length; i < n; i++) {
            if (frames[i] == null)
                throw new IllegalArgumentException("frames array contains a null frame at index " + i);
        }

        float duration = 0f;
        for (int i = 0, n = frameDurations.length; i < n; i++) {
            if (frameDurations[i] < 0f)
                throw new IllegalArgumentException("negative frame duration at index: " + i);
            duration += frameDurations[i];
        }

        // A zero total would make time % totalDuration in getFrame produce NaN, so at least one
        // duration must be positive.
        if (duration == 0f)
            throw new IllegalArgumentException("the total sum of frame durations has to be greater than 0");

        this.frames = frames;
        this.frameDurations = frameDurations;
        totalDuration = duration;
    }

    public int getFrameCount() {
        return frames.length;
    }

    public FrameType getFrame(int index) {
        return frames[index];
    }

    public float getFrameDuration(int index) {
        return frameDurations[index];
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    /* Returns the frame index at the given time, or -1 if it is the same as currentFrame */
    public int getFrame(float time, int currentFrame) {
        if(time < 0f)
            throw new IllegalArgumentException("time has to be positive: " + time);

        // Example: durations 0.25, 0.5 and 0.25 (total 1) with time 2.6 give about 0.6. The scan
        // then sums 0.25, then 0.75, which exceeds 0.6, so index 1 is chosen.
        float boundedTime = time % totalDuration;
        float estimateTime = 0f;

        // The loop has no exit test of its own; it returns once the running sum exceeds
        // boundedTime, which lies below totalDuration.
        for(int i = 0;;) {
            estimateTime += frameDurations[i];
            if(estimateTime > boundedTime)
                return (i == currentFrame) ? -1 : i;
            i = (i + 1) % frames.length;
        }
    }

    /**
     * The builder is reusable: build empties its frame lists but keeps defaultFrameDuration for
     * the next animation.
     */
    public static class Builder<FrameType> {
        /* Changes when defaultFrameDuration(float) or reset() is called */
        private float defaultFrameDuration;

        private final Array<FrameType> frames;
        private final FloatArray frameDurations;

        public Builder() {
            frames = new Array<FrameType>();
            frameDurations = new FloatArray();
            defaultFrameDuration = 1f;
        }

        public Builder<FrameType> defaultFrameDuration(float defaultFrameDuration) {
            this.defaultFrameDuration = defaultFrameDuration;
            return this;
        }

        public Builder<FrameType> frame(FrameType frame) {
            // The default in effect at this call is stored, so changing it later does not alter
            // frames already added.
            return frame(frame, defaultFrameDuration);
        }

        public Builder<FrameType> frame(FrameType frame, float duration) {
            if(frame == null)
                throw new IllegalArgumentException("frame cannot be null");
            if(duration < 0f)
                throw new IllegalArgumentException("duration must be positive: " + duration);

            frames.add(frame);
            frameDurations.add(duration);
            return this;
        }

        public Builder<FrameType> frames(FrameType[] frames) {
            return frames(frames, defaultFrameDuration);
        }

        public Builder<FrameType> frames(FrameType[] frames, float durationPerFrame) {
            if(frames == null)
                throw new IllegalArgumentException("frames cannot be null");

            for(int i = 0, n = frames.length; i < n; i++)
                frame(frames[i], durationPerFrame);
            return this;
        }

        /**
         * Only frames added so far are rescaled. Example: durations 1, 1 and 2 with target 2 give
         * scale 0.5, so the durations become 0.5, 0.5 and 1. All-zero durations with target 3 over
         * 3 frames become 1 each.
         */
        public Builder<FrameType> editTotalDuration(float totalDuration) {
            if(totalDuration < 0f)
                throw new IllegalArgumentException("totalDuration has to be positive: " + totalDuration);

            // With no frames there is nothing to scale, and this also avoids dividing by a size of
            // 0 below.
            if(frames.size == 0)
                return this;

            /* If the user wants to change the duration when the previous has been 0, all durations are identical */
            float currentTotalDuration = 0f;
            for(int i = 0, n =frameDurations.size; i < n; i++)
                currentTotalDuration += frameDurations.get(i);

            if(currentTotalDuration == 0f) {
                float frameDuration = totalDuration / frames.size;
                for(int i = 0, n =frameDurations.size; i < n; i++)
                    frameDurations.set(i, frameDuration);
            } else {
                /* Change all frame durations proportional to new duration */
                float scale = totalDuration / currentTotalDuration;

                for (int i = 0, n = frameDurations.size; i < n; i++)
                    frameDurations.set(i, frameDurations.get(i) * scale);
            }

            return this;
        }

        public FrameAnimation<FrameType> build() {
            // Generic arrays cannot be created directly, so an Object array is cast; at runtime it
            // stays an Object[].
            @SuppressWarnings("unchecked")
            FrameType[] finalFrames = (FrameType[]) new Object[frames.size];
            for(int i = 0, n = finalFrames.length; i < n; i++)
                finalFrames[i] = frames.get(i);

            float[] finalFrameDurations = new float[frameDurations.size];
            for(int i = 0, n = finalFrameDurations.length; i < n; i++)
                finalFrameDurations[i] = frameDurations.get(i);

            // The builder is emptied before validation, so frames are discarded even if the
            // constructor throws.
            clear();

            return new FrameAnimation<FrameType>(finalFrames, finalFrameDurations);
        }

        /**
         * Resets this builder to its initial state, not including the default frame duration.
         */
        public Builder<FrameType> clear() {
            frames.clear();
            frameDurations.clear();

            return this;
        }

        /**
         * Resets this builder to its initial state, including the default frame duration.
         */
        public Builder<FrameType> reset() {
            clear();

            defaultFrameDuration = 1f;
            return this;
        }
    }
}

package com.e247.juke.gui;

/**
 * How FlipScaleAnimation scales the view over the animation: from the given scale up to full size,
 * from full size down to it, or down and back up again.
 */
public enum ScaleType {
    SCALE_UP, SCALE_DOWN, SCALE_CYCLE;

    /**
     * @param scale the smallest scale, reached at the start (up), the end (down) or halfway (cycle)
     * @param interpolatedTime the animation progress from 0 to 1
     */
    public float computeScale(float scale, float interpolatedTime) {
        switch (this) {
            case SCALE_UP:
                return scale + (1 - scale) * interpolatedTime;
            case SCALE_DOWN:
                return 1 - (1 - scale) * interpolatedTime;
            default:
                // Cycle splits time into halves: with scale 0.5, time 0.25 gives 1 - 0.5 * 0.5 =
                // 0.75, time 0.5 gives 0.5, and time 1 gives 1.
                return interpolatedTime < 0.5f ? SCALE_DOWN.computeScale(scale, interpolatedTime * 2)
                        : SCALE_UP.computeScale(scale, interpolatedTime * 2 - 1);
        }
    }
}

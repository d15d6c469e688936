package com.e247.juke.gui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles,
 * and simultaneously scales the view based on the specified ScaleType.
 *
 */
public class FlipScaleAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private float scale;
    private Camera camera;

    private final ScaleType scaleType;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, defined by a pair of
     * X and Y coordinates, called centerX and centerY. The view is scaled
     * around the same center point while rotating.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param earlyZCoord scale factor handed to the scale type; values outside (0, 1) fall back to 0.6
     * @param scaleType what kind of scaling to perform
     */
    public FlipScaleAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float earlyZCoord,
            ScaleType scaleType) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        // The value is used as given only when strictly between 0 and 1; 0, 1 and negatives become
        // 0.6.
        scale = earlyZCoord <= 0 || earlyZCoord >= 1 ? 0.6f : earlyZCoord;
        this.scaleType = scaleType != null ? scaleType : ScaleType.SCALE_CYCLE;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);

        // A Camera is created per initialize, so applyTransformation must not run before
        // initialize.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final float fromDegrees = this.fromDegrees;
        // Linear interpolation, for example from 0 to 180 at time 0.5 gives 90 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        float scale = scaleType.computeScale(this.scale, interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // The rotation is saved and restored so the camera carries no state between frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Translating before and after moves the rotation pivot from the origin to (centerX,
        // centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        // Scaling is applied around the same center, before the rotation in matrix order.
        matrix.preScale(scale, scale, centerX, centerY);
    }

}

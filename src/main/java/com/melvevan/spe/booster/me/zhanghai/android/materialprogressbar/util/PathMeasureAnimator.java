/*
 * Imitates path-based animation on older platforms by sampling points along the path with
 * PathMeasure. The points become two parallel keyframe arrays that an ObjectAnimator plays on the
 * named x and y properties.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PathMeasure;

class PathMeasureAnimator {

    public static ObjectAnimator createAnimator(Object target, String xProperty, String yProperty,
                                                Path path) {
        // There are 500 keyframes per property; they are evenly spaced in time by the animator and
        // evenly spaced in distance along the path.
        final int NUM_FRAMES = 500;
        float[] xs = new float[NUM_FRAMES];
        float[] ys = new float[NUM_FRAMES];
        samplePath(path, xs, ys);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(xProperty, xs);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(yProperty, ys);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY);
        return anim;
    }

    private static void samplePath(Path path, float[] xValues, float[] yValues) {
        PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);
        final int numSamples = xValues.length;
        float[] position = new float[2]; // position is x, y
        final float length = pathMeasure.getLength();
        for (int i = 0; i < numSamples; ++i) {
            // Spacing runs from 0 to the full length inclusive; a length of 998 gives steps of 2,
            // the first sample at 0 and the last at 998. PathMeasure measures only the path's
            // first contour.
            float distance = (i * length) / (numSamples - 1);
            pathMeasure.getPosTan(distance, position, null /* tangent */);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }
}

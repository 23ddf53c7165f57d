/*
 * Builds an ObjectAnimator that moves two float properties of a target along a Path. It uses the
 * platform's path overload from Lollipop (API 21) onward and a sampled-keyframe version below
 * that.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;

public class AnimatorCompat {

    public static ObjectAnimator createAnimator(Object target, String xProperty, String yProperty,
                                                Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return NativePathAnimator.createAnimator(target, xProperty, yProperty, path);
        } else {
            return PathMeasureAnimator.createAnimator(target, xProperty, yProperty, path);
        }
    }
}

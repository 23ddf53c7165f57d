/*
 * Thin wrapper over the API 21 ObjectAnimator.ofFloat overload that takes a Path and drives
 * xProperty and yProperty from the path's x and y coordinates; AnimatorCompat calls it only on
 * Lollipop or later.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build.VERSION_CODES;

@TargetApi(VERSION_CODES.LOLLIPOP)
class NativePathAnimator {

    public static ObjectAnimator createAnimator(Object target, String xProperty, String yProperty,
                                                Path path) {
        return ObjectAnimator.ofFloat(target, xProperty, yProperty, path);
    }
}

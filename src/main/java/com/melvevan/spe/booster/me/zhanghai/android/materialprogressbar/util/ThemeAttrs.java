/*
 * Reads a single theme attribute from a Context's theme as a colour or a float, falling back to 0
 * when the attribute does not resolve. Each method asks for one attribute and reads it at index 0.
 */
package com.melvevan.spe.booster.me.zhanghai.android.materialprogressbar.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeAttrs {

    public static int getThemeColor(int colorAttrId, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(
                new int[]{colorAttrId});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            // The return value is read before finally runs, and the TypedArray is recycled even if
            // the read throws.
            typedArray.recycle();
        }
    }

    public static float getThemeFloat(int attrId, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(
                new int[]{attrId});
        try {
            return typedArray.getFloat(0, 0f);
        } finally {
            typedArray.recycle();
        }
    }

}

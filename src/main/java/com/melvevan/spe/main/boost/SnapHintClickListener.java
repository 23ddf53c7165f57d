/*
 * Snap button handler whose hasSnap value is fixed when ResultPanel builds it, so installing an
 * app later changes nothing until the panel is shown again. With an app, a click shows a long
 * toast with the press-and-hold text; without one, it opens the screenshot app's store page.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MiscUtils;

final class SnapHintClickListener implements View.OnClickListener {
    final boolean hasSnap;
    final Context context;

    SnapHintClickListener(boolean hasSnap1, Context context1) {
        hasSnap = hasSnap1;
        context = context1;
    }

    @Override
    public void onClick(View view) {
        if(hasSnap) {
            Toast.makeText(context, context.getString(R.string.press_and_hold_the_combination), Toast.LENGTH_LONG).show();
        } else {
            MiscUtils.openScreenshotAppStore(context);
        }
    }
}

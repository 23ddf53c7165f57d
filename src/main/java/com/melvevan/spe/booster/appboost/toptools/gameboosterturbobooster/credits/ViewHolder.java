/*
 * Caches one row's subviews so recycled rows skip findViewById.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
        TextView description;
        ImageView icon;
        TextView title;
    }

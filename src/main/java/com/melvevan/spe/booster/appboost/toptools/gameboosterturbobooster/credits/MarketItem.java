/*
 * Plain holder for one market row: the bitmap and the title and description strings that
 * MarketAdapter shows.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.graphics.Bitmap;

public class MarketItem {
    public Bitmap icon;
    public String title;
    public String description;

    public MarketItem(Bitmap iconRes, String titleRes, String descriptionRes) {
        this.icon = iconRes;
        this.title = titleRes;
        this.description = descriptionRes;
    }
}

/*
 * Acts on a tapped market row by matching its title against string resources. The like row opens
 * the page and the rate row opens the store listing. Any other row starts a purchase unless IS_BUY
 * is already set.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melvevan.spe.R;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final CreditMarketActivity activity;

    MarketItemClickListener(CreditMarketActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        MarketItem item = (MarketItem) activity.adapter.getItem(i);
        String title = item.title;
        // Credits are added and the flag set as soon as the page is opened, so a balance of 3
        // becomes 10. The row is then removed so it cannot be tapped again.
        if (title.contains(activity.getString(R.string.like_on_facebook))) {
            activity.openFacebookPage();
            activity.creditPrefs.putBoolean("IS_LIKED", true);
            activity.creditPrefs.addCredits(7);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.like_facebook_to_earn), Toast.LENGTH_LONG).show();
            MarketItem itm = (MarketItem) activity.adapter.getItem(i);
            activity.adapter.remove(itm);
        } else if (title.contains(activity.getString(R.string.rate_the_app))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.example.gameboosterturbobooster"));
            activity.startActivity(intent);
            activity.creditPrefs.putBoolean("IS_RATED", true);
            // Same steps as the like row: set the flag, add 5 credits, then remove the row.
            activity.creditPrefs.addCredits(5);
            MarketItem itm = (MarketItem) activity.adapter.getItem(i);
            activity.adapter.remove(itm);

        } else {
            if (!activity.creditPrefs.isBought())
                activity.purchaseHelper.purchase();
            else
                Toast.makeText(activity.getApplicationContext(), "You already got unlimited credits", Toast.LENGTH_SHORT).show();
        }
    }
}

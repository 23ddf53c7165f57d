/*
 * Raw ArrayList holding its activity; it backs the market adapter's rows.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import java.util.ArrayList;

class MarketItemList extends ArrayList {
    final CreditMarketActivity activity;
    MarketItemList(CreditMarketActivity ctx) {
        super();
        this.activity = ctx;
    }
}

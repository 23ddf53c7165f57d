/*
 * Screen that lists ways to earn credits, shows the current balance and sends purchases through
 * BillingManager. onCreate offers the unlimited-credits purchase only while IS_BUY is false and
 * the page-like reward only while IS_LIKED is false. Taps go to MarketItemClickListener, which
 * uses this activity's adapter, preferences and billing helper. onResume refreshes the balance and
 * closes the screen when no network is active.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.billing.BillingManager;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b.CreditPrefs;
import com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.c.ContextHolder;

import java.util.List;

public class CreditMarketActivity extends Activity {
    BillingManager purchaseHelper;
    MarketAdapter adapter;
    LinearLayout backgroundLayout;
    private ListView marketList;
    private TextView creditsText;
    CreditPrefs creditPrefs;
    ContextHolder contextHolder;
    int itemCount = 0;
    private Activity activity;
    /**
     * Returns true whenever the system reports an active network, whatever its connection state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Tries the native app URI first. When no activity resolves it, the same intent is pointed at
     * the web page so startActivity has a handler.
     */
    public final void openFacebookPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("fb://page/0000000000000000"));
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size() == 0) {
            intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees each result first, and the superclass is called only when
        // that handler returns true.
        if (purchaseHelper.getBillingProcessor().handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        purchaseHelper = new BillingManager(getApplicationContext(),this);
        creditPrefs = new CreditPrefs(getApplicationContext());
        contextHolder = new ContextHolder(getApplicationContext());
        setContentView(R.layout.activity_credit_market);
        marketList = (ListView) findViewById(R.id.credit_market_listview);
        backgroundLayout = (LinearLayout) findViewById(R.id.lilablack);
        // The launching intent must carry extras. getInt yields 0 when the color key is missing.
        int bgColor = getIntent().getExtras().getInt("com.example.droid.optimizer.color");
        backgroundLayout.setBackgroundDrawable(new ColorDrawable(bgColor));
        // The list passed here becomes the adapter's backing store, so the adapter's add and
        // remove calls change it.
        adapter = new MarketAdapter(this, R.layout.credit_market_item, new MarketItemList(this));
        marketList.setAdapter(adapter);
        Bitmap creditIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icrocket);
        Bitmap facebookIcon = BitmapFactory.decodeResource(getResources(), R.drawable.facebook);
        BitmapFactory.decodeResource(getResources(), R.drawable.gift);
        BitmapFactory.decodeResource(getResources(), R.drawable.star);
        if (!creditPrefs.isBought()) {
            adapter.add(new MarketItem(creditIcon, getString(R.string.buy_unlimited_credits), getString(R.string.buy_unlimited_credits_description)));

        }
        if (!creditPrefs.getBoolean("IS_LIKED", false))
            adapter.add(new MarketItem(facebookIcon, getString(R.string.like_on_facebook), getString(R.string.like_facebook_to_earn)));
        // itemCount records how many rows were added here, before any tap removes one.
        itemCount = adapter.getCount();
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        marketList.setOnItemClickListener(new MarketItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read on every resume, so it includes credits added while this screen was
        // in the background, such as by CreditCheckBroadcast.
        creditsText = (TextView) findViewById(R.id.current_credits_amount_market);
        creditsText.setText("" + creditPrefs.getCredits());
        // Without an active network, the screen shows a toast and closes itself.
        if (!isNetworkAvailable()) {
            Toast.makeText(activity, getString(R.string.need_connection_creditmarket), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}

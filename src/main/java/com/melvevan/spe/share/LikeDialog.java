/*
 * Dialog offering a set of actions: share the app, open a social page, rate the app, open a store
 * listing and open a cross-upgrade page. onCreate stores the context, inflates the layout and
 * calls initViews, which attaches a small listener class to each view; every listener calls back
 * into one of the package-private open, rate or share methods here. Those methods all launch
 * activities through the context field.
 */
package com.melvevan.spe.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppInfo;
import com.melvevan.spe.utils.MiscUtils;

public class LikeDialog extends Dialog {

    /**
     * Stays null until onCreate runs, so the action methods and the listeners that read this field
     * work only after the dialog has been created.
     */
    Context context;
    private TextView recommendView, facebookView, rateUsView, winOptimizerView;
    private Button getSnapButton;

    public LikeDialog(Context context) {
        super(context);
    }

    final void openWinOptimizerPage() {
        MiscUtils.openCrossUpgradePage(context);
    }

    final void openFacebook() {
        String url = "https://www.facebook.com/YOUR_PAGE_ID";

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    final void openSnapOnStore() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // First tries the store app's market scheme. If no activity handles it, the same intent is
        // reused with a web store address.
        intent.setData(Uri.parse("market://details?id=com.ashampoo.snap.screenshot.free"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ashampoo.snap.screenshot.free"));
            context.startActivity(intent);
        }
    }


    final void rateApp() {
        MiscUtils.openPlayStore(context, AppInfo.getAppId(context));
    }

    final void shareApp() {
        // The share link is the web store path with the app's store id appended.
        String storeUrl = "https://play.google.com/store/apps/" +
                AppInfo.getStoreId(AppInfo.getAppId(context));

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // Prepare for subject and text
        String shareSubject = context.getResources().getString(R.string.try_this_subject);
        // Builds the body as a blank line, the invite text, a blank line, the store link, and a
        // trailing blank line.
        String shareBody = "\n" + context.getResources().getString(R.string.try_this_text) + "\n\n" + storeUrl + "\n\n";

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        context.startActivity(sharingIntent);

    }

    /**
     * Must run after setContentView, because findViewById returns views only from the inflated
     * layout. onCreate calls it last.
     */
    public void initViews() {
        recommendView = (TextView) findViewById(R.id.tvRecommend);
        facebookView = (TextView) findViewById(R.id.tvFacebook);
        rateUsView = (TextView) findViewById(R.id.tvRateUs);
        winOptimizerView = (TextView) findViewById(R.id.tvGetWinOptimizer);
        getSnapButton = (Button) findViewById(R.id.btnGetSnap);


        recommendView.setOnClickListener(new RecommendClickListener(this));
        facebookView.setOnClickListener(new FacebookClickListener(this));
        rateUsView.setOnClickListener(new RateClickListener(this));
        getSnapButton.setOnClickListener(new GetSnapClickListener(this));
        winOptimizerView.setOnClickListener(new WinOptimizerClickListener(this));

    }



    /**
     * Shows a hidden label; like initViews, it needs the content view to be set first.
     */
    public void showRecommendNow() {
        findViewById(R.id.tvRecommendNow).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken from the dialog before super.onCreate so that every later step and listener has a
        // context.
        context = getContext();
        int appId = AppInfo.getAppId(context);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the left icon is then set from
        // the launcher drawable.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        setCanceledOnTouchOutside(true);

        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_2);

        setContentView(R.layout.dialog_like);
        setTitle(AppInfo.getAppName(context, appId));
        initViews();

    }


}

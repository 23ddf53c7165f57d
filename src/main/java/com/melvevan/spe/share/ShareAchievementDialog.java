package com.melvevan.spe.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.main.boost.ResultData;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.AchievementShareView;

/**
 * Shows a share picture for a finished result, with a title chosen by mode. The button and the
 * picture both start the share.
 */
public class ShareAchievementDialog extends Dialog {
    private Context context;
    // TextView for title
    private TextView titleView;
    private StatsStore shareData;
    /**
     * Modes 5 and 6 select their own titles; any other value uses the congratulations title.
     */
    private int mode = 0;
    private ResultData scoreInfo;

    // Handles the picture to share
    AchievementShareView sharePictureView;

    /**
     * Constructor<br>
     */
    public ShareAchievementDialog(Context gameContext, StatsStore share, int finishMode, ResultData scoreInfo) {
        super(gameContext);
        shareData = share;
        this.context = gameContext;
        this.mode = finishMode;
        this.scoreInfo = scoreInfo;
    }

    /**
     * Returns this same instance, typed as Dialog.
     */
    public Dialog asDialog() {
        return this;
    }

    /**
     * Shows the rank icon above this ShareDialog if the given rank is the last one
     */
    public void showRankBadge(Context context, RankInfo rank) {
        // Only add the icon if the last rank in the list has been achieved!
        if (RankInfo.isMaxRank(context, rank)) {
            // Image of the icon, if one
            ImageView iconRank = new ImageView(context);
            // This text will only be visible, if the picture is shown - and this is equal the same condition
            TextView tvRankAchieved = new TextView(context);
            // Add tv
            String tvText = context.getString(R.string.last_rank_achieved);
            tvRankAchieved.setText(tvText);

            // First we add it to the super-layout
            RelativeLayout superLayout = (RelativeLayout) findViewById(R.id.reLaSuper);
            // The badge goes into the outer layout and its text into the picture layout. Both
            // lookups need the content view set.
            superLayout.addView(iconRank);

            // The other normal LinearLayout
            LinearLayout reLaSharePic = (LinearLayout) findViewById(R.id.liLaSharePicAndTv);
            reLaSharePic.addView(tvRankAchieved);

            // Set the icon
            iconRank.setImageDrawable(rank.getIcon());


            // The icon is set before the animation runs, so the animation shows the image.
            ViewUtils.animateIn(context, iconRank, true);

        }
    }

    /**
     * Main method to set up the contents of this Dialog<br>
     */
    public void setupShareView(Context context, StatsStore share) {

        // The title
        titleView = (TextView) findViewById(R.id.tvTitleView);

        // The share-button
        Button shareButton = (Button) findViewById(R.id.btnShare);

        // Reads the dialog's measured size, so the window must be laid out. Before layout, width
        // and height are 0.
        float xWidthOfDialog = findViewById(R.id.reLaDia).getWidth();

        // Create the real view
        sharePictureView = new AchievementShareView(context, 500, findViewById(R.id.reLaDia).getHeight(), mode, share, xWidthOfDialog, scoreInfo);

        // Add the picture into the related LinearLayout, to prepare happy sharing
        LinearLayout ll = (LinearLayout) findViewById(R.id.liLaSharePicAndTv);
        ll.addView(sharePictureView);


        // Set the title by mode, then the click-listener for the button and the picture
        if (mode == 5) {
            titleView.setText(context.getString(R.string.brag_about_it));
        } else if (mode == 6) {
            titleView.setText(context.getString(R.string.share));
        } else {
            titleView.setText(context.getString(R.string.congratulations));
        }
        // One listener serves both the button and the picture, so either starts the same share.
        ShareClickListener listener = new ShareClickListener(this, context);
        shareButton.setOnClickListener(listener);
        sharePictureView.setOnClickListener(listener);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avoid the title and others
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title feature is removed before setContentView, as requestWindowFeature requires.
        setContentView(R.layout.dialog_share_achievement);

        // Close the dialog on a touch outside
        this.setCanceledOnTouchOutside(true);
        setTitle(R.string.app_name);

    }


    /**
     * The views are created here, once the window has focus, instead of in the "create"-method<br>
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change sets the picture up; later ones, as when the share chooser opens
        // and closes, keep it.
        if (sharePictureView == null)
            setupShareView(context, shareData);
    }
}

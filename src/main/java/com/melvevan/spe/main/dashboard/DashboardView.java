/*
 * Drives the home dashboard: it binds the layout's widgets, builds StatsStore, RankInfo and
 * AppDataManager, and keeps four rings (RAM, storage, rank and battery) and the rank texts
 * current. The constructor wires the listeners, posts StartupRunnable to size the rings once they
 * have heights, starts the timed refresh, and on first launch shows a help dialog and a tooltip
 * tour. Updates run updateRamInfo, then refreshData, then updateRank, so each RAM update also
 * rereads the stats. The active flag is cleared by a stop event and set again by start, and it
 * gates refreshing; the listener classes read this object's package fields and its static buttons
 * and dialogs.
 */
package com.melvevan.spe.main.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.animation.AnimationHelper;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.events.EventSink;
import com.melvevan.spe.github.clans.fab.FloatingActionButton;
import com.melvevan.spe.main.MainActivity;
import com.melvevan.spe.main.boost.ResultDisplay;
import com.melvevan.spe.main.boost.ResultPanel;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.share.LikeDialog;
import com.melvevan.spe.share.ShareAchievementDialog;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.views.ColoredBackgroundView;
import com.melvevan.spe.views.RoundInfoView;
import com.melvevan.spe.views.RoundInfoView1;
import com.melvevan.spe.views.RoundInfoView2;
import com.melvevan.spe.views.RoundInfoViewBattery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ryanharter.android.tooltips.ToolTipLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * DashboardView
 * <p>
 * renders dashboard UI, updates on events
 *
 */
public class DashboardView implements EventSink {

    /**
     * Copied from the background view's colour at the end of each updateRamInfo.
     */
    public static int accentColor = 0;

    View rootView;
    Context context;
    StatsStore statsStore;
    RankInfo rankModel;
    AppDataManager spaceModel;

    RelativeLayout resultLayout;
    RoundInfoView oneClickRingView;
    RoundInfoView1 spaceInfoView;
    RoundInfoView2 rankInfoView;
    RoundInfoViewBattery batteryInfoView;
    private TextView oneClickButton, oneClickPercentageText, memoryFreeText, memoryTotalText,
            pointsText, lastActionText, rankText, rankPointsText, spacePercentageText, rankPercentageText;
    TextView batteryPercentageText, batteryLabel;
    private ImageButton closeButton, batteryStatsButton;
    private ImageView rankImage;
    LinearLayout rankResultLayout, adLayout;
    private RelativeLayout helpScreen;

    /**
     * Replaced by a new Handler on each scheduleInitialLoad and each passing scheduleRefresh;
     * OneClickTouchListener posts its delayed clean on whichever one is current.
     */
    Handler handler;

    /**
     * Gates refreshData and scheduleRefresh; the stop event clears it and the start event sets it
     * again.
     */
    private boolean active = true;
    public static com.melvevan.spe.share.ShareAchievementDialog resultDialog;
    public static com.melvevan.spe.share.LikeDialog featureDialog;

    /**
     * Time of the last timed refresh; because it starts at 0, the first scheduleRefresh call
     * passes at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Score seen on the previous updateRank, used for the '+' gain; it starts at 0, so the first
     * update shows the whole score as a gain.
     */
    private long lastRankPoints = 0;
    private int oneClickPercent = 100;
    AdView adView;
    private TextView oneClickSettingsButton;
    LinearLayout appLockButton;
    FloatingActionButton fabButton;


    private LinearLayout cleanUpButton, boosterButton, privacyButton;
    /**
     * Bound in bindViews; updateRamInfo passes it to the RAM ring and takes accentColor from it.
     */
    public static ColoredBackgroundView backgroundView;
    LinearLayout spaceLayout, ramLayout, rankLayout, batteryLayout, contentLayout;
    ToolTipLayout tooltipLayout;
    RelativeLayout  helpLayout;
    /**
     * Used as the id of both the help text view and its tooltip, and a value of 4 centres the help
     * text; nothing in this class changes it.
     */
    int nextViewId = 0;
    View spaceView, ramView, rankView, batteryView, appManagerView, cleanerView, privacyView, boosterView;
    /**
     * Static so that HelpDialogClickListener can click Next; bound only on first launch, by
     * bindTooltipViews.
     */
    public static Button nextButton, skipButton;
    ColorCallback listener;
    private LinearLayout appManagerButton;
    private LinearLayout autoCleanUpButton;
    /**
     * Filled only on first launch; showTooltip reads it by index.
     */
    public String helpContent[];
    private Runnable pendingRefresh;

    /**
     * Order matters: views are bound before the listeners and models, and the startup post and
     * timed refresh start before refreshData fills the rank texts; the first-launch branch then
     * binds the layouts the tour needs.
     */
    public DashboardView(Context context, View rootView, final HomeFragment activity) {
        this.active = true;
        this.oneClickPercent = 100;
        this.lastRankPoints = 0;
        this.lastRefreshTime = 0;

        this.rootView = rootView;
        this.context = context;
        // Must run before bindClickListeners and any update, because they all use the bound views.
        bindViews();
        this.statsStore = new StatsStore(context);
        rankModel = new RankInfo(context, statsStore);
        spaceModel = new AppDataManager();
        // Must run before a one-click clean, which reads isUseWhitelistChecked from this model.
        spaceModel.loadSettings(context);

        bindClickListeners();

        contentLayout = (LinearLayout) rootView.findViewById(R.id.vv);
        helpLayout = (RelativeLayout) rootView.findViewById(R.id.help);
        bindMenuButtons(context);

        scheduleInitialLoad();

        scheduleRefresh();

        // Fills the date and rank texts right away, without waiting for the posted startup work.
        refreshData();

        if (MainActivity.isFirstLaunch) {

            // Not cancelable, so it closes only through its OK button, whose listener clicks the
            // Next button and then dismisses the dialog.
            final Dialog dialog = new Dialog(context,R.style.mdialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.mdialog);

            TextView welcome_message=(TextView)dialog.findViewById(R.id.intro);
            Typeface customFont = Typeface.createFromAsset(rootView.getResources().getAssets(),"segoepr.ttf");
            welcome_message.setTypeface(customFont);
            welcome_message.setText(Html.fromHtml("<b>" + rootView.getResources().getString(R.string.dialog_help) + "<b>"));


            dialog.setCancelable(false);

            ((Button) dialog.findViewById(R.id.bok)).setOnClickListener(new HelpDialogClickListener(this, dialog));

            // show returns at once, so nextButton, bound a few lines below, is in place before the
            // user can press OK.
            dialog.show();

            spaceLayout = (LinearLayout) rootView.findViewById(R.id.liLaSpace);
            ramLayout = (LinearLayout) rootView.findViewById(R.id.liLaRAM);
            rankLayout = (LinearLayout) rootView.findViewById(R.id.liLaRank);
            batteryLayout = (LinearLayout) rootView.findViewById(R.id.liLaBattery);
            // Must be loaded before any showTooltip call, which reads it by index.
            helpContent = context.getResources().getStringArray(R.array.helpcontent);
            helpLayout.setOnTouchListener(new TouchConsumer(this));
            bindTooltipViews(rootView);
        } else {
            helpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per 7000 ms, and only while both this view and MainActivity are active.
     * For example, a call 3000 ms after the last one does nothing. Each call that passes resizes
     * the rings, updates RAM (which also refreshes data) and posts a DashboardRefreshRunnable.
     */
    final void scheduleRefresh() {
        if (this.active && MainActivity.active) {

            if (System.currentTimeMillis() - lastRefreshTime > (7000)) {
                lastRefreshTime = System.currentTimeMillis();
                animateRings();
                updateRamInfo();
                // Shows the RAM percentage text again if it was hidden.
                if (oneClickPercentageText.getVisibility() == View.INVISIBLE) {
                    oneClickPercentageText.setVisibility(View.VISIBLE);
                }
                pendingRefresh = new DashboardRefreshRunnable(this);

                // A new Handler bound to the calling thread's looper; it becomes the shared
                // handler field, and the runnable is posted on it 7000 ms later.
                handler = new Handler();
                handler.postDelayed(pendingRefresh, (7000));
            }
        }
    }


    /**
     * Shows the rank result panel with the given achievement highlighted, such as the value taken
     * from getNewAchievement in refreshData.
     */
    private void showResult(long medal) {
        ViewUtils.animateClick(context, rankInfoView, true);
        // Same panels as RankClickListener, but the achievement value is passed in instead of 0.
        ResultDisplay.showResult(context, resultLayout, 2, null, rankModel);
        ResultPanel.showResult(context, rankResultLayout, rankModel, medal, false);
    }


    /**
     * Rebuilds RankInfo from the given stats, fills the rank ring and texts, and marks either a
     * score gain or a rank change. It then stores the new stage, so a change shows its dialog only
     * once.
     */
    private void updateRank(StatsStore stats) {
        rankModel = new RankInfo(context, stats);
        rankInfoView.setPercentage(rankModel.getProgressPercent(), rankPercentageText, null,0);
        rankText.setText(rankModel.getRankName());
        rankPointsText.setText(rankModel.getScore() + "/" + rankModel.getNextThreshold());
        rankImage.setImageDrawable(rankModel.getWhiteIcon());
        // Example: a last score of 120 and a new score of 150 show '+30'.
        if (lastRankPoints < rankModel.getScore()) {
            pointsText.setText("+" + (rankModel.getScore() - lastRankPoints));
            ViewUtils.animateIn(context, pointsText, true);
        }
        // The stored stage differs from the computed rank index only after a rank change that has
        // not been saved yet.
        if (stats.getStage() != rankModel.getRankIndex() && rankModel.getRankIndex() <= rankModel.rankNames.length) {
            pointsText.setText("!");
            ViewUtils.animateIn(context, pointsText, true);
            if (!((Activity)context).isFinishing()) {
                resultDialog = new ShareAchievementDialog(context, stats, 0, null);
                resultDialog.show();
                resultDialog.showRankBadge(context, rankModel);
            }else{    //context is getting destroyed by this time
                resultDialog = new ShareAchievementDialog(MainActivity.appContext, stats, 0, null);
                resultDialog.show();
                resultDialog.showRankBadge(context, rankModel);
            }
        }
        // Both values are stored after the checks above, so the next call compares against this
        // one.
        lastRankPoints = rankModel.getScore();
        stats.setStage(rankModel.getRankIndex());
        stats.saveStats(false);
    }

    /**
     * Gathers the five menu icons and hands them to StaggeredAnimator to animate them in.
     */
    private void setupTouchEffects() {
        final View oneTouchIcon = rootView.findViewById(R.id.ivOneTouch);
        final View cleanUpIcon = rootView.findViewById(R.id.ivCleanUp);
        final View autoIcon = rootView.findViewById(R.id.ivAuto);
        final View appManagerIcon = rootView.findViewById(R.id.ivAppMan);
        final View privacyAdvisorIcon = rootView.findViewById(R.id.ivPrivacyAdvisor);


        StaggeredAnimator.animateIn(this.context, new View[]{oneTouchIcon, cleanUpIcon, autoIcon, appManagerIcon, privacyAdvisorIcon});
    }

    /**
     * Looks up the widgets the updates use, adds a black shadow to the points text and binds the
     * static background view.
     */
    private void bindViews() {
        this.oneClickRingView = (RoundInfoView) rootView.findViewById(R.id.oneClickRingColor);
        this.oneClickRingView.setProgressListener(new ProgressForwarder(this));
        this.spaceInfoView = (RoundInfoView1) rootView.findViewById(R.id.infoViewSpace);

        this.rankInfoView = (RoundInfoView2) rootView.findViewById(R.id.infoViewRank);

        this.batteryInfoView = (RoundInfoViewBattery) rootView.findViewById(R.id.infoViewSpacebatt);
        this.oneClickButton = (TextView) rootView.findViewById(R.id.btnOneClick);
        this.oneClickPercentageText = (TextView) rootView.findViewById(R.id.tvOneClickPercentage);
        this.memoryTotalText = (TextView) rootView.findViewById(R.id.tvOneClickMemoryTotalValue);
        this.memoryFreeText = (TextView) rootView.findViewById(R.id.tvOneClickMemoryFreeValue);
        this.spacePercentageText = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentage);
        this.batteryPercentageText = (TextView) rootView.findViewById(R.id.tvInfoViewSpacePercentageBattery);
        this.batteryLabel = (TextView) rootView.findViewById(R.id.batterylabel);
        this.lastActionText = (TextView) rootView.findViewById(R.id.tvLastAction);
        this.rankText = (TextView) rootView.findViewById(R.id.tvRank);
        this.rankPointsText = (TextView) rootView.findViewById(R.id.tvRankPoints);
        this.pointsText = (TextView) rootView.findViewById(R.id.tvPoints);
        this.rankImage = (ImageView) rootView.findViewById(R.id.ivRank);
        this.rankPercentageText = (TextView) rootView.findViewById(R.id.tvInfoViewRankPercentage);
        this.helpScreen = (RelativeLayout) rootView.findViewById(R.id.reLaHelpScreen);
        this.resultLayout = (RelativeLayout) rootView.findViewById(R.id.reLaResult);
        this.closeButton = (ImageButton) rootView.findViewById(R.id.btnClose);
        pointsText.setShadowLayer(5, 0, 0, Color.BLACK);


        this.rankResultLayout = (LinearLayout) rootView.findViewById(R.id.liLaResultRank);
        backgroundView = (ColoredBackgroundView) rootView.findViewById(R.id.vColoredBackground);

        fabButton=(FloatingActionButton)rootView.findViewById(R.id.fab_b);


        setupTouchEffects();

    }


    /**
     * Resizes each ring's geometry from its current height; StartupRunnable and the default branch
     * of onEvent use the same values.
     */
    private void animateRings() {
        this.oneClickRingView.configure(oneClickRingView.getHeight(), 121, 299, 2.3);
        this.spaceInfoView.setupGeometry(spaceInfoView.getHeight(), 120, 184, 2.7);
        this.rankInfoView.setupGeometry(rankInfoView.getHeight(), 240, 172, 2.7);
        this.batteryInfoView.configure(batteryInfoView.getHeight(), 240, 172, 2.7);

    }

    /**
     * The fab has separate long-press and tap handlers; the one-click button gets a touch listener
     * instead of a click listener.
     */
    private void bindClickListeners() {

        closeButton.setOnClickListener(new CounterTapListener(this));

        fabButton.setOnLongClickListener(new OneClickLongPressListener(this));


        fabButton.setOnClickListener(new CleanUpClickListener(this));

        oneClickButton.setOnTouchListener(new OneClickTouchListener(this));

        spaceInfoView.setOnClickListener(new SpaceClickListener(this));

        oneClickRingView.setOnClickListener(new RingClickListener(this));

        rankInfoView.setOnClickListener(new RankClickListener(this));

        batteryInfoView.setOnClickListener(new BatteryClickListener(this));
    }

    /**
     * Posts StartupRunnable with a 1 ms delay, so it runs on a later pass of the message loop
     * after the caller returns; it also replaces the handler field.
     */
    private void scheduleInitialLoad() {
        this.handler = new Handler();
        Runnable startRunnable = new StartupRunnable(this);
        handler.postDelayed(startRunnable, 1);
    }


    /**
     * Computes free storage as a share of the total; the float cast makes the division fractional,
     * so 8 GB free of 32 GB gives 0.25 and a ring value of 25.
     */
    final void updateSpaceInfo() {
        float per = ((float) (StorageUtils.getTotalAvailableBytes())) / StorageUtils.getTotalStorageBytes();
        spaceInfoView.setPercentage((int) (per * 100), spacePercentageText, null,0);
        spaceInfoView.showTimes((TextView) rootView.findViewById(R.id.tvSdFreeValue), (TextView) rootView.findViewById(R.id.tvSdTotalValue), StorageUtils.getTotalAvailableBytes(), StorageUtils.getTotalStorageBytes());
    }

    final void updateBatteryInfo() {
        int status;

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

// Are we charging / charged?
        status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery also counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

// Possible values: 1 or 2 (AC or USB) -1 (Not Plugged in)
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);


        String charging;
        // A plug that is neither USB nor AC leaves only 'Charging' and a line break.
        if (isCharging) {


            charging = "Charging" + "\n";
            if (usbCharge)
                charging += "via USB";
            if (acCharge)
                charging += "via AC";
        } else
            charging = "    Not" + "\n" + "Charging";

        // Level over scale: 45 of 100 gives 0.45 and a ring value of 45.
        float per = (float) level / scale;
        batteryInfoView.setPercentage((int) (per * 100), batteryPercentageText, null,0);
        batteryLabel.setText(charging);
    }

    /**
     * Needs measured rings: while the RAM ring has height 0 it posts the startup work again, and
     * that work calls this method again. It ends with refreshData, so every RAM update also
     * rereads the stats.
     */
    final void updateRamInfo() {

        if(oneClickRingView.getHeight() == 0 )
            scheduleInitialLoad();

        double total = StorageUtils.getTotalMemoryKb();
        // The available value is divided by 1024 here, and it is multiplied by 1024 again,
        // together with the total, for the size texts.
        double avail = StorageUtils.getAvailableMemory(context) / 1024;
        // 100 / (total / avail) equals 100 * avail / total, rounded; a total of 4,000,000 and
        // avail of 1,000,000 give 25.
        this.oneClickPercent = (int) Math.round(100d / (total / avail));

        this.oneClickRingView.updateWithPercentage(oneClickPercent, oneClickPercentageText, backgroundView,0);
        this.oneClickRingView.setSizeTexts(memoryFreeText, memoryTotalText, (long) (avail * 1024), (long) (total * 1024));
        accentColor = backgroundView.getColor();

        refreshData();
    }

    /**
     * Does nothing after a stop event. Otherwise it rereads StatsStore so that values saved
     * elsewhere appear, shows the last-saved time, updates the rank, applies any reward and shows
     * a pending achievement.
     */
    final void refreshData() {
        if (this.active) {

            this.statsStore = new StatsStore(context);
            this.oneClickRingView.setHighestPercentageEver(statsStore.getHighestPercentage());
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(statsStore.getLastSaved());
            String timeText = "";
            // A last-saved time of 0 leaves the text empty; otherwise it shows weekday, day,
            // month, year, hours and minutes.
            if (statsStore.getLastSaved() > 0)
                timeText = new SimpleDateFormat("EEE dd MMM yyyy HH:mm").format(cal.getTime());
            lastActionText.setText(timeText);

            updateRank(statsStore);

            AnimationHelper.applyReward(context, statsStore, pointsText);
            // A new achievement is used up: it is cleared and saved before the result appears,
            // so the same result is not shown twice.
            if (statsStore.getNewAchievement() != 0) {
                long achievementType = statsStore.getNewAchievement();
                statsStore.setNewAchievement(0L);
                statsStore.saveStats(false);
                showResult(achievementType);
                // The share dialog gets the same achievement value, cast to int.
                resultDialog = new ShareAchievementDialog(context, statsStore, (int) achievementType, null);
                resultDialog.show();
            }
        }
    }

    /**
     * Builds a help text view in the tour font. The padding is 10 dp, doubled at the sides:
     * density 2.0 gives 20 px at top and bottom and 40 px left and right.
     */
    public View createHelpTextView(String text, int color, int bcolor) {
        float scale = rootView.getResources().getDisplayMetrics().density;
        int widgetPadding = (int) (10 * scale);
        TextView tvHelpContent = new TextView(rootView.getContext());
        if (nextViewId == 4)
            tvHelpContent.setGravity(Gravity.CENTER);

        tvHelpContent.setId(nextViewId);

        Typeface customFont = Typeface.createFromAsset(rootView.getResources().getAssets(), "segoepr.ttf");
        tvHelpContent.setTypeface(customFont);
        tvHelpContent.setPadding(2 * widgetPadding, widgetPadding, 2 * widgetPadding, widgetPadding);
        tvHelpContent.setTextSize(16);
        tvHelpContent.setText(Html.fromHtml("<b>" + text + "<b>"));
        tvHelpContent.setTextColor(color);
        tvHelpContent.setBackgroundDrawable(rootView.getResources().getDrawable(R.drawable.roundcorners));

        return tvHelpContent;
    }

    /**
     * Wires the menu buttons, giving each listener this view and the given context, and adds a
     * banner ad to the ad layout.
     */
    public void bindMenuButtons(final Context activity) {
        this.batteryStatsButton = (ImageButton) rootView.findViewById(R.id.btnBatteryStats);
        batteryStatsButton.setOnClickListener(new BatteryStatsClickListener(this, activity));


        this.appLockButton = (LinearLayout) rootView.findViewById(R.id.btnapplock);
        appLockButton.setOnClickListener(new AppLockClickListener(this, activity));


        this.cleanUpButton = (LinearLayout) rootView.findViewById(R.id.btnCleanUp);
        cleanUpButton.setOnClickListener(new OpenCleanUpClickListener(this, activity));

        this.boosterButton = (LinearLayout) rootView.findViewById(R.id.btnBooster);
        boosterButton.setOnClickListener(new BoosterClickListener(this, activity));

        adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);
        adView = new AdView(activity);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(adParams);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen width in dp minus 34: 1080 px at density 3.0 gives 360 - 34 = 326 dp; the height
        // is fixed at 80.
        int adWidth = (int) (metrics.widthPixels / metrics.density) - 34;
        adView.setAdSize(new AdSize(adWidth, 80));


        adView.setAdUnitId("");
       AdRequest.Builder adRequest= new AdRequest.Builder();

        // The ad view is in the layout before loadAd is called; the listener is attached after the
        // request.
        adLayout.addView(adView);

        adView.loadAd(adRequest.build());


        adView.setAdListener(new AdShownListener(this));


        // The layout's Button is kept in a TextView field, which works because Button extends
        // TextView.
        oneClickSettingsButton = (Button) rootView.findViewById(R.id.btnOneClickSettings);
        oneClickSettingsButton.setOnClickListener(new OneClickSettingsClickListener(this, activity));

        this.privacyButton = (LinearLayout) rootView.findViewById(R.id.btnPrivacy);
        privacyButton.setOnClickListener(new AppManagerPrivacyClickListener(this, activity));

        this.appManagerButton = (LinearLayout) rootView.findViewById(R.id.btnAppManager);
        appManagerButton.setOnClickListener(new AppManagerClickListener(this, activity));

        this.autoCleanUpButton = (LinearLayout) rootView.findViewById(R.id.btnAutoCleanUp);
        autoCleanUpButton.setOnClickListener(new AutoCleanersClickListener(this, activity));

    }

    /**
     * Needs the first-launch setup, because helpContent must be loaded and tooltipLayout bound; a
     * rid outside the array throws. The text view and the tooltip share the id nextViewId, and the
     * orientation becomes the tooltip's gravity.
     */
    public void showTooltip(Context activity, View anchoringView, View followingView, int rid, int orientation) {

        final View textView = this.createHelpTextView(helpContent[rid], Color.BLACK, 0xFFF1AA00);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        com.ryanharter.android.tooltips.ToolTip tooltip =
                new com.ryanharter.android.tooltips.ToolTip.Builder(activity).follow(followingView)
                        .anchor(anchoringView)
                        .id(nextViewId)
                        .color(0xFFF1AA00)
                        .gravity(orientation)
                        .pointerSize(30)
                        .contentView(textView)
                        .build();
        tooltipLayout.addTooltip(tooltip);
    }

    /**
     * Binds the tour controls. The tooltip container comes from the rootView field and the rest
     * from the parameter, which the constructor passes as the same view.
     */
    public void bindTooltipViews(View rootView) {
        tooltipLayout = (ToolTipLayout) this.rootView.findViewById(R.id.tooltip_container);
        nextButton = (Button) rootView.findViewById(R.id.next);
        skipButton = (Button) rootView.findViewById(R.id.skip);
        spaceView = rootView.findViewById(R.id.spaceview);
        ramView = rootView.findViewById(R.id.ramview);
        rankView = rootView.findViewById(R.id.rankview);
        batteryView = rootView.findViewById(R.id.batteryview);
        appManagerView = rootView.findViewById(R.id.appmanagerview);
        cleanerView = rootView.findViewById(R.id.cleanerview);
        privacyView = rootView.findViewById(R.id.privacyview);
        boosterView = rootView.findViewById(R.id.boosterview);

        nextButton.setOnClickListener(new StepAnimationClickListener(this));

        skipButton.setOnClickListener(new DismissClickListener(this));
    }



    public void setListener(ColorCallback callback){
        listener=callback;
    }

    @Override
    public void onEvent(Object eventType) {

        // A start event restarts the startup post and refresh chain only if stop had cleared
        // active; the settings are read again and the refresh and updates run on every start.
        if (eventType.equals("start")) {
            spaceModel.loadSettings(context);

            if (!this.active) {
                this.active = true;
                scheduleInitialLoad();
                scheduleRefresh();
            }

            refreshData();
            updateRamInfo();
            updateSpaceInfo();
            updateBatteryInfo();
        } else if (eventType.equals("stop")) {
            // Stop only clears the flag; refreshData and scheduleRefresh then do nothing until a
            // start event.
            if (this.active)
                this.active = false;

        } else if(eventType.equals("back_pressed_close_result")){

            ViewUtils.slideOut(context,resultLayout);
            // Shows an interstitial on every third close starting from 0: the counter goes 0, 1,
            // 2, and at 2 the ad is shown and the counter goes back to 0.
            if(MainActivity.counter>1){
                MainActivity.showInterstitialDelayed(0);
                MainActivity.counter=0;
            }
            else
                MainActivity.counter++;
        }else {
            // Any other event resizes the RAM and rank rings and updates RAM, which also refreshes
            // the data.
            this.oneClickRingView.configure(oneClickRingView.getHeight(), 121, 299, 2.3);
            this.rankInfoView.setupGeometry(rankInfoView.getHeight(), 240, 172, 2.7);
            updateRamInfo();
        }
    }
}

/*
 * Lists installed packages in an expandable list and lets the user filter, sort, select and act on
 * them. onCreate binds the views, wires the filter tabs to onClick and the sort tabs to the
 * SortTab listeners, then starts an AppLoadTask; refreshList runs loadApps and wraps appEntries in
 * a new AppListAdapter. The entry list, lookup map, selection, saved list, risky count and the
 * filter, sort and whitelist modes are static, so they outlive an instance and are shared with the
 * listener classes in this package. A "privacy" intent extra drops system apps and counts apps
 * with matched permissions; onPause and onResume keep the list position across a refresh.
 */
package com.melvevan.spe.actions.appmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevan.spe.utils.AppDetailsUtils;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.views.OpenGLView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManagerActivity extends Activity implements View.OnClickListener {


    /**
     * AppInfo entries in creation order. Being static, the list is built in full only once per
     * process; later loads prune it to packages still installed.
     */
    static List appEntries;

    /**
     * Package names from AppDataManager.readWhitelist, or an empty list when that returns null;
     * createAppEntry marks an entry as saved when its package is listed here.
     */
    static ArrayList savedPackages;

    /**
     * Reset to false by every onCreate, then set only when the starting intent carries a
     * "whitelist" extra and no "privacy" extra.
     */
    public static boolean whitelistMode = false;

    /**
     * Package names passed to AppActions.processPackages; createAppEntry checks it for null, and a
     * privacy-mode reload marks the entries listed here as dangerous.
     */
    static ArrayList selectedPackages;

    protected ExpandableListView appList;

    protected AppListAdapter adapter;

    AppLoadTask loadTask;

    static ImageButton filterButton;

    LinearLayout selectedAppsBar;

    ImageView loadingImage;

    ImageView loadingImageBig;

    TextView loadedAppsText;

    /**
     * Package name to AppInfo, kept in step with appEntries; a later loadApps replaces it with a
     * map holding only packages that are still installed.
     */
    static HashMap entriesByPackage;

    /**
     * Entries with at least one matched permission that are not selected (first load) or not
     * dangerous (later loads); updatePermissionCount shows it.
     */
    static int riskyAppCount = 0;

    /**
     * Filter index 0 to 6 from the filter tabs; it is static, so the last choice carries into the
     * next visit unless whitelist mode resets it to 1.
     */
    static int filterMode = 1;

    private static int pendingSortMode = 0;

    /**
     * Sort index 0 to 4 from the sort tabs; setupSortTabs puts it back to 0 on every onCreate.
     */
    static int sortMode = 0;

    CheckBox checkAll;

    Spinner sortSpinner;

    Spinner filterSpinner;

    private int savedGroupCount = 0;

    ProgressWheel loadingWheel;

    private Button filterTab1;

    private Button filterTab2;

    private Button filterTab3;

    private Button filterTab4;

    Button filterTab5;

    private Button filterTab6;

    private Button filterTab7;

    Button sortTab1;

    Button sortTab2;

    Button sortTab3;

    Button sortTab4;

    Button sortTab5;

    /**
     * True until the first onPause, so the onResume that follows onCreate does not reload; each
     * later onResume does.
     */
    private boolean shouldRefresh = true;

    Context appContext;

    private int pendingCount = 0;

    /**
     * Set from the "privacy" intent extra; it drops system apps, fixes the adapter's sort and
     * filter, and turns on the risky count.
     */
    boolean privacyMode =false;

    LinearLayout backLayout;

    AnimationDrawable loadingAnimation;

    /**
     * Taken from an intent extra, with a fixed default when the extra is missing, and used for the
     * divider, the filter tabs and the status bar.
     */
    int themeColor;

    OpenGLView backgroundView;

    HorizontalScrollView tabScroller;

    LinearLayout sortLayout;

    /**
     * Expanded group index from the adapter, recorded in onPause and restored in onResume.
     */
    private int savedScrollPosition = 0;

    /**
     * Top offset of the expanded group, recorded with savedScrollPosition and passed to
     * setSelectionFromTop.
     */
    private int savedScrollOffset = 0;

    private StatsStore statsStore;


    /**
     * Builds one AppInfo from a PackageInfo and registers it in both appEntries and
     * entriesByPackage, unless privacy mode is on and the package is a system app. The icon is
     * returned either way, even when no entry was added. The index handed to AppInfo is
     * appEntries.size() before the add, so it equals the position the entry takes in the list.
     */
    final Drawable createAppEntry(PackageInfo packageInfo, PackageManager pm, long totalSize) {

        // get the app icon
        Drawable d = AppDetailsUtils.getAppIcon(packageInfo, getBaseContext(), getPackageManager());

        // get the app name
        String appName = (String) pm.getApplicationLabel(packageInfo.applicationInfo);

        // get package name
        String packageName = packageInfo.applicationInfo.packageName;

        // get the latest update date
        long latestUpdate = packageInfo.lastUpdateTime;

        // get the first install date
        long firstInstall = packageInfo.firstInstallTime;

        // get the version name
        String version = packageInfo.versionName;

        // find out if selected
        boolean selected = false;
        // selectedPackages may be null here, in which case the entry starts unselected.
        if(selectedPackages != null) {
            selected = selectedPackages.contains(packageName);
        }

        // find out if saved
        boolean saved = savedPackages.contains(packageName);


        // A package counts as system when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set;
        // for example flags holding only the updated-system bit still give isSystem true.
        boolean enabled = packageInfo.applicationInfo.enabled;
        boolean isSystem = false;
        int mask = packageInfo.applicationInfo.FLAG_SYSTEM;
        if ((packageInfo.applicationInfo.flags & mask) != 0) {
            isSystem = true;
        } else {
            mask = packageInfo.applicationInfo.FLAG_UPDATED_SYSTEM_APP;
            if ((packageInfo.applicationInfo.flags & mask) != 0) {
                isSystem = true;
            }
        }

        // Only the privacy advisor skips system apps; every other mode keeps them.
        if( !(privacyMode && isSystem)) {
            File file = new File(packageInfo.applicationInfo.publicSourceDir);
            // The size is the length of the package's public APK file, and File.length gives 0
            // when that path does not exist.
            long size = file.length();

            // generate app entry
            AppInfo app = new AppInfo(appContext,
                    adapter, appEntries.size(), d,
                    appName, packageName,
                    firstInstall,
                    latestUpdate,
                    version, null, null, size, 0L, saved, enabled, isSystem, selected);

            appEntries.add(app);


            // In privacy mode each entry is matched against permissions right away, and it counts
            // as risky only if something matched and the user has not selected it.
            if (privacyMode) {
                if (app != null) {
                    app.highlightPermissions(null, getActivity());
                }
                if(app.getMatchedPermissions() != null && app.getMatchedPermissions().size()>0 && !selected){
                    riskyAppCount++;
                }

            }

            // A repeated package name would replace the map value while the list keeps both
            // entries.
            entriesByPackage.put(packageName, app);
        }

        return d;
    }

    final void onListChanged(List newList) {

    }


    /**
     * Loads or updates the static app list and returns it. The first call (appEntries null) builds
     * every entry through createAppEntry. A later call walks the currently installed packages and
     * keeps only entries already in entriesByPackage, in the new install order, so removed
     * packages drop out while newly installed ones get no entry until the process starts over. For
     * example, with installed A, B, C and known A, B, D, the result is [A, B], and the recorded
     * size is that of A, B and C.
     */
    private List loadApps() {

        long dataSize = 0;

        long startTime = System.currentTimeMillis();

        // Only true on the first load in the process, because appEntries is static and is never
        // cleared in this class.
        if (appEntries == null) {
            appEntries = new ArrayList();
            entriesByPackage = new HashMap();

            PackageManager pm = getPackageManager();

            // Get all the apps installed on the device
            List packages = MemoryCleaner.getInstalledPackages(this);


            // get a list of saved packages
            savedPackages = AppDataManager.readWhitelist(this);

            // An empty list keeps the contains checks in createAppEntry working when nothing has
            // been saved yet.
            if (savedPackages == null) {
                savedPackages = new ArrayList();
            }


            // add a list entry for each package
            riskyAppCount=0;
            // Each package goes through createAppEntry, which fills appEntries and
            // entriesByPackage; the returned icon is not used here.
            for (PackageInfo p : (List<PackageInfo>) packages) {

                createAppEntry(p, pm, 0);
            }
            // Outside privacy mode, the first load records an installed-apps size of 0, since no
            // sizes are summed on this path.
            if (!privacyMode) {
                statsStore.setInstalledAppsSize(0);
                statsStore.saveStats(false);
            }

        } else {
            List packages = MemoryCleaner.getInstalledPackages(this);
            List newEntries = new ArrayList();
            HashMap newMap = new HashMap();

            for (int i = 0; i < packages.size(); i++) {
                PackageInfo p = (PackageInfo) packages.get(i);

                // Only packages that already have an entry are kept; their AppInfo objects are
                // reused as they are.
                if (entriesByPackage.containsKey(p.packageName)) {

                    newEntries.add(entriesByPackage.get(p.packageName));
                    newMap.put(p.packageName, entriesByPackage.get(p.packageName));

                }

                // The size is added for every installed package, whether or not it has an entry.
                File file = new File(p.applicationInfo.publicSourceDir);
                long size = file.length();
                dataSize += size;
            }

            // Recounts risky apps from scratch; entries whose package is in selectedPackages are
            // first marked dangerous, which keeps them out of the count.
            if (privacyMode) {
                riskyAppCount = 0;
                for (AppInfo info : (List<AppInfo>)newEntries) {
                    if(selectedPackages.contains(info.getPackageName())){
                        info.setDangerous(true);
                    }
                    if(info.getMatchedPermissions()!=null && info.getMatchedPermissions().size()>0 && !info.isDangerous()){
                        riskyAppCount++;
                    }
                }
                updatePermissionCount();
            }

            // The maps and lists are swapped only after the loop, so entries for removed packages
            // stop being reachable from either.
            entriesByPackage = newMap;
            appEntries = newEntries;

            // Records the APK sizes summed in the loop as the installed apps size.
            StatsStore stats = new StatsStore(this);
            stats.setInstalledAppsSize(dataSize);

            stats.saveStats(false);

        }

        return appEntries;
    }

    /**
     * Returns this activity; the listener classes use it as the context for each new
     * AppListAdapter.
     */
    final AppManagerActivity getActivity() {
        return this;
    }


    /**
     * Turns the header into the privacy advisor view: sets the title, shows the check button wired
     * to ApplyActionsListener, shows the risky count and reloads the list. The count is shown as
     * it stands before refreshList; the reload updates it again only on a later load, not on the
     * first one.
     */
    final void setupPrivacyHeader(){
        TextView titleText=(TextView) this.findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.privacy_advisor));


        ImageView checkButton = (ImageView) findViewById(R.id.btnNotSuspiciousApp);
        checkButton.setVisibility(View.VISIBLE);

        updatePermissionCount();

        checkButton.setOnClickListener(new ApplyActionsListener(this));


        refreshList();
    }

    /**
     * Puts the sort tabs back to the first tab and sortMode 0 on every onCreate, so unlike
     * filterMode the sort choice does not carry over between visits.
     */
    private void setupSortTabs(){
        highlightSortTab(sortTab1);
        sortMode = 0;

        sortTab1.setOnClickListener(new SortTab1Listener(this));

        sortTab2.setOnClickListener(new SortTab2Listener(this));

        sortTab3.setOnClickListener(new SortTab3Listener(this));

        sortTab4.setOnClickListener(new SortTab4Listener(this));

        sortTab5.setOnClickListener(new SortTab5Listener(this));

    }

    /**
     * Shows riskyAppCount with a style_circle background when above zero and style_circle_green
     * otherwise; a count of exactly 1 uses the singular text, so 0 and 2 both use the plural one.
     */
    private void updatePermissionCount(){

        TextView titleQueryText=(TextView) this.findViewById(R.id.tvPermissionCount);
        TextView titleCount=(TextView) this.findViewById(R.id.tvPermissionCountValue);
        titleCount.setText(riskyAppCount+"");
        if(riskyAppCount>0){
            titleCount.setBackgroundResource(R.drawable.style_circle);

        }else{
            titleCount.setBackgroundResource(R.drawable.style_circle_green);

        }
        if(riskyAppCount==1){
            titleQueryText.setText(R.string.permission_count_singular);

        }else {
            titleQueryText.setText(R.string.permission_count);
        }

        titleQueryText.setVisibility(View.VISIBLE);
        titleCount.setVisibility(View.VISIBLE);


    }
    /**
     * Reloads the app list, then always builds a fresh adapter over appEntries and sets it on the
     * list.
     */
    public void refreshList() {
        loadApps();
        if(privacyMode){
            // privacy advisor: fixed sort mode 4 and filter mode 1
            adapter = new AppListAdapter(this, appEntries, 4, 1
                    , savedPackages, selectedAppsBar);
        }else {
            adapter = new AppListAdapter(this, appEntries, sortMode, filterMode
                    , savedPackages, selectedAppsBar);

        }
        appList.setAdapter(adapter);
    }

    /**
     * Only called from onCreate when SDK_INT is above 20, matching the Lollipop target of this
     * method.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(int color)
    {
        Window window = getWindow();

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
        window.setStatusBarColor(color);

    }
    /**
     * Gives all five sort tabs the plain background, then the focused background to whichever one
     * equals tab; a button that is none of the five leaves all of them unfocused.
     */
    public void highlightSortTab(Button tab){

        sortTab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
        sortTab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
        sortTab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
        sortTab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));
        sortTab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_selected));


        if(tab.equals(sortTab1)){
            sortTab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_focused));
        }
        if(tab.equals(sortTab2)){
            sortTab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_focused));
        }
        if(tab.equals(sortTab3)){
            sortTab3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_focused));
        }
        if(tab.equals(sortTab4)){
            sortTab4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_focused));
        }
        if(tab.equals(sortTab5)){
            sortTab5.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_focused));
        }

    }

    /**
     * Handles the seven filter tabs: all of them get the plain underline, the clicked one gets
     * line1, and its position becomes a filter index from 0 to 6. The current sortMode is kept and
     * appEntries is reused as it is, without a reload. A view that is not a filter tab leaves
     * filter at 0.
     */
    @Override
    public void onClick(View view) {
        filterTab1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);
        filterTab7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line);

        int filter=0;
        if(view.equals(filterTab1)){
            filterTab1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 0;
        }
        if(view.equals(filterTab2)){
            filterTab2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 1;
        }
        if(view.equals(filterTab3)){
            filterTab3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 2;
        }
        if(view.equals(filterTab4)){
            filterTab4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 3;
        }
        if(view.equals(filterTab5)){
            filterTab5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 4;
        }
        if(view.equals(filterTab6)){
            filterTab6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 5;
        }
        if(view.equals(filterTab7)){
            filterTab7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.line1);
            filter = 6;
        }

        filterMode = filter;
        adapter = new AppListAdapter(getActivity(), appEntries, sortMode, filter,
                savedPackages, selectedAppsBar);

        appList.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * Sets up the window, binds the views, picks the mode from the intent extras and starts
     * loading. requestWindowFeature must run before setContentView, which is why the window setup
     * comes first. setupSortTabs must come after the sort buttons are looked up, since it calls
     * methods on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appContext = this;

        setContentView(R.layout.app_manager);

        // The theme color comes from an intent extra and falls back to a fixed color when the
        // extra is missing.
        themeColor = getIntent().getIntExtra("com.example.droid.optimizer.color", -14575885);

        findViewById(R.id.divider).setBackgroundDrawable(new ColorDrawable(themeColor));

        backgroundView = (OpenGLView) findViewById(R.id.surfaceView);

        statsStore = new StatsStore(this);

        backLayout = (LinearLayout) findViewById(R.id.lilaback);

        loadingWheel = (ProgressWheel) findViewById(R.id.launcher_loading_progress);

        tabScroller = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        sortLayout = (LinearLayout) findViewById(R.id.sortlila);


        selectedAppsBar = (LinearLayout) findViewById(R.id.liLaButtonsForSelectedApps);
        loadingImage = (ImageView) findViewById(R.id.ivLoadedApps);
        // The loading background is set first so that getBackground returns it as an
        // AnimationDrawable to start.
        loadingImage.setBackgroundResource(R.drawable.animation_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        loadingImageBig = (ImageView) findViewById(R.id.ivLoadedAppsBig);
        loadedAppsText = (TextView) findViewById(R.id.tvLoadedApps);
        sortSpinner = (Spinner) findViewById(R.id.spinnerSorter);
        filterSpinner = (Spinner) findViewById(R.id.spinnerFilter);

        filterTab1 = (Button) findViewById(R.id.tab1);
        filterTab2 = (Button) findViewById(R.id.tab2);
        filterTab3 = (Button) findViewById(R.id.tab3);
        filterTab4 = (Button) findViewById(R.id.tab4);
        filterTab5 = (Button) findViewById(R.id.tab5);
        filterTab6 = (Button) findViewById(R.id.tab6);
        filterTab7 = (Button) findViewById(R.id.tab7);



        filterTab1.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab2.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab3.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab4.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab5.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab6.setBackgroundDrawable(new ColorDrawable(themeColor));
        filterTab7.setBackgroundDrawable(new ColorDrawable(themeColor));



        filterTab1.setOnClickListener(this);
        filterTab2.setOnClickListener(this);
        filterTab3.setOnClickListener(this);
        filterTab4.setOnClickListener(this);
        filterTab5.setOnClickListener(this);
        filterTab6.setOnClickListener(this);
        filterTab7.setOnClickListener(this);

        sortTab1 = (Button) findViewById(R.id.sorttab1);
        sortTab2 = (Button) findViewById(R.id.sorttab2);
        sortTab3 = (Button) findViewById(R.id.sorttab3);
        sortTab4 = (Button) findViewById(R.id.sorttab4);
        sortTab5 = (Button) findViewById(R.id.sorttab5);

        setupSortTabs();


        // The stop button is looked up inside the bar for selected apps, not in the whole layout.
        Button stopAll = (Button) selectedAppsBar.findViewById(R.id.btnStopAll);
        stopAll.setEnabled(true);
        loadingImageBig.setVisibility(View.GONE);

        stopAll.setOnClickListener(new StopAllListener(this));

        checkAll = (CheckBox) findViewById(R.id.chkboxCheckAll);

       checkAll.setOnCheckedChangeListener(new CheckAllChangeListener(this));

        appList = (ExpandableListView) findViewById(R.id.listInstalledApps);


        // whitelistMode is static, so it has to be cleared here or a whitelist visit would leak
        // into the next plain one.
        whitelistMode = false;

        // When both extras are present, privacy wins and whitelist mode stays off.
        if (this.getIntent().hasExtra("privacy")) {
            privacyMode = true;
        } else if (this.getIntent().hasExtra("whitelist")) {
            whitelistMode = true;
            // The picker hides the tabs, so it starts from the default filter, whatever an earlier
            // visit chose.
            filterMode = 1;
        }

        loadTask = new AppLoadTask(this);
        loadTask.execute();


        // API levels above 20 are Lollipop and later, where setStatusBarColor exists.
        if(android.os.Build.VERSION.SDK_INT>20)
        setStatusBarColor(themeColor);
        appList.setOnGroupClickListener(new GroupClickListener(this));
    }

    /**
     * Cancels any load still running once the activity is gone, passing true so a running task may
     * be interrupted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Records the expanded group and its top offset before leaving, and clears shouldRefresh so
     * the next onResume reloads.
     */
    @Override
    protected void onPause() {
        if (adapter != null) {
            savedScrollPosition = adapter.getExpandedGroup();
            savedScrollOffset = adapter.getExpandedTop();

            savedGroupCount = adapter.getGroupCount();
        }
        super.onPause();

        shouldRefresh = false;
    }

    /**
     * Skips the onResume right after onCreate; after a pause it reloads the list and scrolls back
     * to the saved group and offset.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (!shouldRefresh) {
            refreshList();

            appList.scrollTo(0, savedScrollPosition);
            appList.setSelectionFromTop(savedScrollPosition, savedScrollOffset);
        }
    }
}

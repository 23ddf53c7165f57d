/*
 * Shows the installed apps in a searchable list with a master on/off switch, a floating action
 * button and an ad banner, and starts the app lock service. onCreate sets the layout first, then
 * sets up the ad, the loading animation, the service start, the search box, the master switch, the
 * theme colours and the button, and only then starts AppLoadTask to fill the list in the
 * background. On Lollipop and later, startLockServices uses getForegroundPackage to test for usage
 * access and, the first time access is missing, sends the user to the usage access settings.
 * Search text reaches the list only through appAdapter, which stays null until assigned, so
 * queries typed before that are only logged.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnykov.fab.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AppListViewActivity extends BaseListActivity implements SearchView.OnQueryTextListener {

    ImageView loadingIcon;
    TextView loadedAppsText;
    AnimationDrawable loadingAnimation;

    /**
     * Null until assigned; onQueryTextChange checks it before filtering.
     */
    AppListAdapter appAdapter = null;
    PackageManager packageManager = null;
    AdView adView;

    FloatingActionButton fab;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Stops startLockServices from opening the settings screen a second time in this activity
     * instance.
     */
    boolean permissionRequested = false;

    /**
     * Comes from the launching intent and stays 0 (fully transparent) when the intent has no
     * extras.
     */
    public int themeColor;


    private boolean hasUsageAccess() {
        // Treats the "noInfo" result as missing access. That result also comes back when access is
        // granted but no app was used in the last five seconds.
        return !getForegroundPackage().equals("noInfo");
    }

    TextView disabledIndicator;
    private SearchView searchView;

    private void findSearchViews() {
        disabledIndicator = (TextView) findViewById(R.id.disabled_indicator);
        searchView = (SearchView) findViewById(R.id.AppSearchView);
    }

    private void setupSearchView() {
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);

        // Overrides the false set above, so the search view starts iconified and the hint shows
        // once it is expanded.
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.search_hint));

    }

    @TargetApi(21)
    public void applyStatusBarColor(int color) {
        Window window = getWindow();
        // The status bar colour only takes effect when the window draws the system bar backgrounds
        // and the status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    public void startLockServices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hasUsageAccess()) {
                startService(new Intent(getApplicationContext(), ApplicationLockService.class));
                // Once access exists, the helper service started on the first request is no longer
                // needed.
                stopService(new Intent(getApplicationContext(), CheckUsageStatsPermissionService.class));
            } else {
                try {

                    // The first time access is missing, this starts the helper service, explains
                    // with a toast, opens the usage access screen and closes this activity.
                    if (!permissionRequested) {
                        startService(new Intent(this, CheckUsageStatsPermissionService.class));
                        Toast.makeText(getApplicationContext(), getString(R.string.grant_permission_to_use), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        finish();
                        permissionRequested = true;
                    }
                } catch (Exception e) {
                    Log.e("Usage permissions ", "issue");
                    startService(new Intent(getApplicationContext(), ApplicationLockService.class));
                }
                // The lock service is started in every branch, with or without usage access.
                startService(new Intent(getApplicationContext(), ApplicationLockService.class));
            }
        } else
            startService(new Intent(getApplicationContext(), ApplicationLockService.class));


    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getForegroundPackage() {

        UsageStatsManager usm  = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // Looks only at the last five seconds (1000 * 5 ms).
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, time - 1000 * 5, time);
        if (appList != null) {
            // Keyed by last-use time so that lastKey() is the most recent app; entries used at
            // 1000 and 1500 give the package used at 1500. Entries with equal times overwrite each
            // other.
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
            for (UsageStats usageStats : appList) {
                mySortedMap.put(usageStats.getLastTimeUsed(),
                        usageStats);
            }
            if (!mySortedMap.isEmpty()) {
                String packageName;
                packageName = mySortedMap.get(
                        mySortedMap.lastKey()).getPackageName();
                return packageName;
            }
        }
        // This is the sentinel that hasUsageAccess compares against.
        return "noInfo";
    }

    public void showAppList() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.applist);
        fl.setVisibility(View.VISIBLE);
        LinearLayout ll = (LinearLayout) findViewById(R.id.applist_full);
        TextView tv = (TextView) findViewById(R.id.loading_text);
        tv.setVisibility(View.GONE);
        ll.setBackgroundColor(getResources().getColor(R.color.background_material_light));

    }

    public void setupMasterSwitch() {
        CheckBox enableAllApps = (CheckBox) findViewById(R.id.enableall);
        // The saved value defaults to "enabled", so a fresh install shows the switch checked.
        if (prefs.getString("masterSwitchState", "enabled").contains("enabled")) {
            enableAllApps.setChecked(true);
            // A zero size hides the disabled indicator while keeping it in the layout.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, 0);
            disabledIndicator.setLayoutParams(p);
        } else {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            disabledIndicator.setLayoutParams(p);
        }
        // Attached after setChecked, so restoring the saved state does not fire
        // MasterSwitchListener.
        enableAllApps.setOnCheckedChangeListener(new MasterSwitchListener(this));
    }

    /**
     * Expands the search view and hides the button; onBackPressed reverses this while the search
     * is open.
     */
    public void focusToSearch(View v) {
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewExpanded();
        fab.hide();
        fab.setVisibility(View.GONE);

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open search and brings the button back; the activity finishes only
        // when the search is iconified.
        if (!searchView.isIconified()) {
            searchView.setVisibility(View.GONE);
            searchView.onActionViewCollapsed();
            fab.setVisibility(View.VISIBLE);
            fab.show();
        } else {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Window features must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);



            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();

            setContentView(R.layout.activity_app_list_view);
            packageManager = getPackageManager();

            adView = (AdView) findViewById(R.id.adView5);
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AppListAdListener(this));

            loadingIcon = (ImageView) findViewById(R.id.ivLoadedApps);
            loadedAppsText = (TextView) findViewById(R.id.tvLoadedApps);
            // The cast below requires animation_loading to be an animation drawable. Any failure
            // in onCreate jumps to the catch at the end and skips the rest of the setup.
            loadingIcon.setBackgroundResource(R.drawable.animation_loading);
            loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
            loadingAnimation.start();

            // This may call finish(), but the rest of onCreate still runs.
            startLockServices();

            // Must come before setupSearchView and setupMasterSwitch, which use the views found
            // here.
            findSearchViews();
            getListView().setTextFilterEnabled(true);
            setupSearchView();
            setupMasterSwitch();

            try{
                // Defaults to 0xff2196f3 when the extra is missing. When there are no extras at
                // all, the exception is swallowed and themeColor stays 0.
                themeColor = (int) getIntent().getExtras().getInt("com.example.droid.optimizer.color", 0xff2196f3);

            }catch(Exception e){}

            ViewUtils.setupTitleBar(getApplicationContext(),findViewById(R.id.reLaTitle),this);
            // Greater than KITKAT_WATCH means API 21 or later, the level applyStatusBarColor
            // targets.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
                applyStatusBarColor(themeColor);

            findViewById(R.id.settingmenu).setOnClickListener(new OpenSettingsClickListener(this));

            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setColorNormal(themeColor);
            // Plain integer subtraction on the ARGB value: 0xff2196f3 - 0x080808 = 0xff198eeb
            // lowers each channel by 8, while 0xff2196f3 - 0x555555 = 0xfecc419e borrows across
            // channels and into alpha.
            fab.setColorPressed(themeColor - 0x080808);
            fab.setColorRipple(themeColor - 0x555555);
            fab.attachToListView(getListView());

            // Started last, after the list view, the button and the search views are set up.
            new AppLoadTask(this,this).execute();


            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                // Forces the private sHasPermanentMenuKey flag to false through reflection, so the
                // overflow menu shows even on devices with a hardware menu key. Failures are only
                // printed.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("error ", e.getMessage().toString());
        }
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                // Opens Settings2Activity for the settings item.
                this.startActivity(new Intent(this,Settings2Activity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onQueryTextChange(String arg0) {
        if (appAdapter != null){
            // Filters the list by the typed text; returning true marks the change as handled.
            appAdapter.getFilter().filter(arg0);}
        else {
            Log.d("filter","no filter availible");
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

}

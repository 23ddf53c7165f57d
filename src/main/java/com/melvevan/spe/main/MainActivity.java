/*
 * Runs the app's main screen. onCreate creates and loads the shared interstitial, may launch the
 * pattern lock, updates launch counters in preferences and wires the header buttons to small
 * listener classes. It then builds a one-page fragment pager and, when no country is stored yet,
 * fetches one over the network. Those listener and callback classes read package-private fields
 * here (context, countryPrefs, rateDialog) at event time, so onCreate must assign them first.
 * onResume and onPause toggle the static active flag and dispatch "start" and "stop" on the event
 * bus.
 */
package com.melvevan.spe.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melvevan.spe.AppInitializer;
import com.melvevan.spe.R;
import com.melvevan.spe.applock.haibison.android.lockpattern.LockPatternFirstLockActivity;
import com.melvevan.spe.applock.haibison.android.lockpattern.util.PatternVisibilityHelper;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.main.dashboard.HomeFragment;
import com.melvevan.spe.notification.ReminderService;
import com.melvevan.spe.views.RoundInfoViewBattery;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
  private com.melvevan.spe.data.StatsStore homeHelper;
  private ImageButton recommendButton;

  private ImageButton settingsButton;

  private ImageButton infoButton;
  private ScrollView scrollView;
  private RelativeLayout helpOverlay;
  private ImageButton closeButton;
  /**
   * Set true in onResume and false in onPause through setActive.
   */
  public static boolean active = false;
  /**
   * Read by onBackPressed: 0 finishes the activity on back, and 1 dispatches
   * "back_pressed_close_result" once and then drops back to 0.
   */
  public static int exitStep = 0;
  /**
   * True only on the run that finds no isFirstTime flag in the FirstLaunch preferences.
   */
  public static boolean isFirstLaunch = false;

  public static int counter = 0;
  private static com.melvevan.spe.animation.ToggleState toggleState;

  private com.melvevan.spe.share.PermissionDialog licenseChecker;
  private boolean needsRelock = false;
  /**
   * Replaced on every onCreate, loaded by loadInterstitial and reloaded by AdCloseListener after
   * each close.
   */
  public static com.google.android.gms.ads.InterstitialAd interstitialAd;
  public static Context appContext;
  private MainPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  char[] patternChars;
  String patternString;
  SharedPreferences defaultPrefs;

  SharedPreferences launchPrefs;

  Context context;
  public com.appnext.appnextsdk.API appnextApi;
  SharedPreferences countryPrefs;
  com.melvevan.spe.events.StringFetchTask countryFetcher;
  me.drakeet.materialdialog.MaterialDialog rateDialog;

  /**
   * The no-argument Handler binds to the calling thread's Looper, so the caller must be on a
   * looper thread such as the main thread. The delay is in milliseconds.
   */
  public static void showInterstitialDelayed(int delay) {
    new Handler().postDelayed(new InterstitialRunnable(), (long) delay);
  }

  public static void setActive(boolean active) {
    MainActivity.active = active;
  }

  /**
   * interstitialAd must already exist, so this works only after onCreate has created it.
   */
  public static void loadInterstitial() {
    AdRequest adRequest = new AdRequest.Builder()
        .build();
    interstitialAd.loadAd(adRequest);
  }

  private List createFragments() {
    List fragments = new ArrayList();
    fragments.add(HomeFragment.newInstance("FragmentAction"));
    return fragments;
  }

  /**
   * Builds a fresh fragment list and adapter on every call; onConfigurationChanged calls it as
   * well as onCreate.
   */
  private void setupPager() {
    List fragments = createFragments();
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    viewPager.setAdapter(pagerAdapter);
  }

  /**
   * Wraps the input in brackets so that a single JSON object parses as a one-element array, then
   * reads its "country" key. Example: {"country":"Spain"} becomes [{"country":"Spain"}] and yields
   * "Spain". Any JSON error or missing key leaves "none".
   */
  public String parseCountry(String input) {
    String country = "none";
    try {
      JSONArray arr = new JSONArray("[" + input + "]");
      JSONObject obj = arr.getJSONObject(0);
      country = obj.getString("country");
    } catch (JSONException e) {

    }
    return country;
  }

  public MainActivity getSelf() {
    return this;
  }

  /**
   * Request code 2 is the one onCreate uses to start the pattern lock, so a cancelled or failed
   * lock closes the main screen.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode,
                               Intent data) {
    // The activity closes unless the lock screen reports a verified pattern.
    if (requestCode == 2 && resultCode != LockPatternFirstLockActivity.RESULT_PASSED) {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Back is handled in priority order: first collapse a visible help overlay, then hide the help
    // screen, then apply the exitStep rule.
    if (helpOverlay != null && helpOverlay.getVisibility() != View.GONE && toggleState != null) {
      com.melvevan.spe.animation.AnimationHelper.updateExpandedState(toggleState, helpOverlay);
      com.melvevan.spe.animation.AnimationHelper.toggleSection(context, helpOverlay, scrollView, closeButton, appnextApi);
    } else if (findViewById(R.id.reLaHelpScreen) != null && findViewById(R.id.reLaHelpScreen).getVisibility() == View.VISIBLE) {
      findViewById(R.id.reLaHelpScreen).setVisibility(View.GONE);
    } else if (exitStep == 0) {
      finish();
    } else if (exitStep == 1) {
      com.melvevan.spe.events.EventBus.dispatch("back_pressed_close_result");
      exitStep = 0;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setupPager();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);

    // The listener triggers a reload after every close, so one loaded ad is kept ready.
    interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.interstitial));
    interstitialAd.setAdListener(new AdCloseListener(this));
    loadInterstitial();


    // A RuntimeException from AppInitializer is printed and startup continues.
    try {
      new AppInitializer();
    } catch (RuntimeException ex) {
      ex.printStackTrace();
    }

    //app lock from here homeapp

    boolean isHomeApp = getSharedPreferences("homeApplication", Context.MODE_PRIVATE).getString("isApplication", "").equalsIgnoreCase("homeapp");
    SharedPreferences getAppLockStates = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    Log.e(getAppLockStates.getString("masterSwitchState", "enabled"), "     " + getAppLockStates.getString("masterSwitchState", "enabled").equals("enabled"));
    Log.e(getSharedPreferences("homeApplication", Context.MODE_PRIVATE).getString("isApplication", ""), " " + getSharedPreferences("homeApplication", Context.MODE_PRIVATE).getString("isApplication", "").equalsIgnoreCase("homeapp"));
    // The lock runs only when isApplication equals "homeapp", ignoring case, and masterSwitchState
    // is "enabled", which is also the default when the key is absent.
    if (getSharedPreferences("homeApplication", MODE_PRIVATE).getString("isApplication", "").equalsIgnoreCase("homeapp")) {
      Log.e(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("masterSwitchState", "enabled"), "     " + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("masterSwitchState", "enabled").equals("enabled"));
      if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("masterSwitchState", "enabled").equals("enabled")) {
        Log.e("true  ", "   " + isHomeApp);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = new Intent(LockPatternFirstLockActivity.ACTION_VERIFY_PATTERN, null, getBaseContext(), LockPatternFirstLockActivity.class);
        // The hidePattern preference decides whether the lock screen hides the drawn pattern.
        if (defaultPrefs.getBoolean("hidePattern", false)) {
          PatternVisibilityHelper.setHidden(getApplicationContext(), true);
        } else {
          PatternVisibilityHelper.setHidden(getApplicationContext(), false);
        }
        // When no pattern is stored, the characters of "none" are passed as the pattern.
        patternString = defaultPrefs.getString("pattern", "none");
        patternChars = patternString.toCharArray();
        intent.putExtra("com.example.applock", "com.melvevan.spe");
        intent.putExtra(LockPatternFirstLockActivity.EXTRA_PATTERN, patternChars);
        // The outcome returns to onActivityResult with request code 2.
        startActivityForResult(intent, 2);
      }
    }

    // Listeners read activity.context at click time, and appContext exposes this activity
    // statically.
    context = this;
    appContext = this;
    AppDataManager.shouldMigrate(context);
    homeHelper = new com.melvevan.spe.data.StatsStore(context);

    ReminderService.scheduleAlarm(context);

    launchPrefs = getSharedPreferences("FirstLaunch", 0);
    // isFirstTime defaults to true and is written false here, so only the first run sees
    // isFirstLaunch set.
    if (launchPrefs.getBoolean("isFirstTime", true)) {
      isFirstLaunch = true;
      SharedPreferences.Editor edit = launchPrefs.edit();
      edit.putBoolean("isFirstTime", false);
      edit.apply();
    } else {
      isFirstLaunch = false;
    }


    // The rating dialog is shown on the second and third counted launch
    if (launchPrefs.getInt("timesopen", 0) == 3 || launchPrefs.getInt("timesopen", 0) == 2) {
      rateDialog = new me.drakeet.materialdialog.MaterialDialog(this)
          .setTitle(R.string.title)
          .setMessage(R.string.text)
          .setPositiveButton(R.string.yes, new RateClickListener(this))
          .setNegativeButton(R.string.no, new com.melvevan.spe.main.DismissClickListener(this));
      rateDialog.show();
      SharedPreferences.Editor edit = launchPrefs.edit();
      edit.putInt("timesopen", launchPrefs.getInt("timesopen", 0) + 1);
      edit.commit();

    } else {
      // Trace of timesopen, starting at 0: stored values 0, 1 and 4 increment here, while 2 and 3
      // increment in the dialog branch above. The dialog therefore appears on the third and fourth
      // starts, and after the fifth the count stays at 5, so it never shows again. commit writes
      // synchronously.
      if (launchPrefs.getInt("timesopen", 0) <= 4) {
        SharedPreferences.Editor edit = launchPrefs.edit();
        edit.putInt("timesopen", launchPrefs.getInt("timesopen", 0) + 1);
        edit.commit();
      }
    }
    findViewById(R.id.ivLogo).setOnClickListener(new AboutClickListener(this));

    infoButton = (ImageButton) findViewById(R.id.btnInfo);
    infoButton.setOnClickListener(new InfoClickListener(this));


    recommendButton = (ImageButton) findViewById(R.id.btnRecommendThisApp);
    recommendButton.setOnClickListener(new RecommendClickListener(this));

    settingsButton = (ImageButton) findViewById(R.id.btnSettings);

    settingsButton.setOnClickListener(new SettingsClickListener(this));

    // Runs after setContentView so that findViewById can locate the pager.
    setupPager();

    new Handler().postDelayed(new LogoRunnable(this), 500);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
    }
    countryPrefs = getSharedPreferences("ForCountry", 0);
    // The lookup repeats on each launch until the stored value no longer contains "none".
    if (countryPrefs.getString("country", "none").contains("none")) {
      countryFetcher = new com.melvevan.spe.events.StringFetchTask(this);
      // The system property spe.country.url points the lookup at another server.
      countryFetcher.execute(System.getProperty("spe.country.url", "http://ip-api.com/json"));
      countryFetcher.setCallback(new CountryCallback(this));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  @Override
  protected void onPause() {
    // "stop" is dispatched before super.onPause, while the activity is still in the resumed state.
    com.melvevan.spe.events.EventBus.dispatch("stop");
    setActive(false);

    super.onPause();
  }

  @Override
  protected void onResume() {
    // All three static color channels of RoundInfoViewBattery are reset to 255 on every resume.
    RoundInfoViewBattery.red = 255;
    RoundInfoViewBattery.blue = 255;
    RoundInfoViewBattery.green = 255;

    super.onResume();
    if (needsRelock) {
      needsRelock = com.melvevan.spe.utils.PermissionUtils.checkAndRequestPermissions(this, licenseChecker);
    }
    setActive(true);
    com.melvevan.spe.events.EventBus.dispatch("start");
  }
}

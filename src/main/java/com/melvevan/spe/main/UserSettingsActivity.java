/*
 * Shows the settings screen. onCreate loads the stored settings, sets up the title bar, the
 * widget-interval spinner and the buttons, tints the status bar with the color extra and loads a
 * banner ad. Each button gets a listener object that holds this activity and reads its context or
 * intent at click time. onPause compares the spinner position with the stored interval. On a
 * change it saves the new value and broadcasts ACTION_CONFIG_CHANGED with every placed widget's
 * id.
 */
package com.melvevan.spe.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.PermissionUtils;
import com.melvevan.spe.utils.ViewUtils;
import com.melvevan.spe.widget.WidgetProvider;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class UserSettingsActivity extends Activity {
	/**
	 * Assigned in onCreate; the button listeners read it when clicked.
	 */
	Context context;

	private AppDataManager settings;

	// Widget update interval
	private Spinner intervalSpinner;

	AdView adView;
	Button applockButton;

	/**
	 * Every button id used here must exist in the user_settings layout, or the cast and
	 * setOnClickListener fail.
	 */
	private void bindButtons() {
		applockButton = (Button) findViewById(R.id.btnsettsapplock);
		applockButton.setOnClickListener(new AppLockClickListener(this));

		Button helpButton = (Button) findViewById(R.id.btnShowHelp);
		helpButton.setOnClickListener(new HelpClickListener(this));

		Button oneTouchButton = (Button) findViewById(R.id.btnOneTouchSettings);
		oneTouchButton.setOnClickListener(new OneClickClickListener(this));

		((Button) findViewById(R.id.btnCreateShortcut)).setOnClickListener(new ShortcutClickListener(this));
		((Button) findViewById(R.id.btnResetKilledAppsCounter))
				.setOnClickListener(new ResetKilledAppsListener(this));
	}

	private void setupSpinner() {
		intervalSpinner = (Spinner) findViewById(R.id.spinWidgetUpdateInterval);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.spinner_minutes_widget, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		intervalSpinner.setAdapter(adapter);
		// The stored interval is a position in spinner_minutes_widget, not a minute count; onPause
		// saves the selected position back the same way.
		intervalSpinner.setSelection(settings.getWidgetUpdateInterval());
	}

	// Sets the color of the status bar to the given color
	@TargetApi(21)
	public void applyStatusBarColor(int color) {
		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, and a
		// translucent status flag would override the color, so it is cleared.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_settings);

		// The settings must be loaded before setupSpinner, which reads the stored interval.
		settings = new AppDataManager();
		settings.loadSettings(this);

		context = this;

		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);
		setupSpinner();
		bindButtons();

		// Above KITKAT_WATCH means API 21 or later, which matches the @TargetApi(21) on
		// applyStatusBarColor.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			applyStatusBarColor(getIntent().getExtras().getInt("com.example.droid.optimizer.color"));
		}

		adView = (AdView) findViewById(R.id.adView5);
		// Create a ad request
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading ads
		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		// Nothing is saved or broadcast when the selection is unchanged.
		if (settings.getWidgetUpdateInterval() != intervalSpinner.getSelectedItemPosition()) {
			settings.setWidgetUpdateInterval(intervalSpinner.getSelectedItemPosition());
			settings.saveSettings(this);

			// These are the ids of all placed widgets backed by WidgetProvider.
			int[] ids = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(
					new ComponentName(getApplicationContext(), WidgetProvider.class));

			// The explicit intent sends the broadcast only to WidgetProvider.
			Intent updateIntent = new Intent(this, WidgetProvider.class);
			updateIntent.setAction(WidgetProvider.ACTION_CONFIG_CHANGED);
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			getApplicationContext().sendBroadcast(updateIntent);
		}
		super.onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are passed on to PermissionUtils for handling.
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

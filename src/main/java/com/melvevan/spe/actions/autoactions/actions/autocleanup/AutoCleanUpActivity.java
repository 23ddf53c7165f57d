/*
 * Screen for setting up the repeating auto clean-up. Spinners pick an interval in hours and
 * minutes, checkboxes pick what a run does, and an AlarmManager alarm starts AutoCleanService at
 * that interval. onCreate loads settings and keeps the interval positions, on/off flag and
 * first-run time as a baseline. onResume builds the views from settings, and listeners write
 * spinner positions and the on/off flag straight into settings. In onPause, any difference from
 * the baseline causes the checkboxes to be copied in, the settings saved, the alarm replaced, and
 * the saved state taken as the new baseline.
 */
package com.melvevan.spe.actions.autoactions.actions.autocleanup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.ViewUtils;

@SuppressWarnings("unused")
public class AutoCleanUpActivity extends Activity {

	/**
	 * Spinner positions, not hour or minute values, kept as the baseline for settingsChanged.
	 */
	private int savedHourSelection = 0;
	private int savedMinuteSelection = 0;

	/**
	 * Baseline on/off flag for settingsChanged.
	 */
	private boolean savedIsAutoCleanEnabled = false;

	private Spinner hourSpinner;

	private Spinner minuteSpinner;

	private CheckBox endAppsBox;
	private CheckBox cleanCacheBox;
	private CheckBox deleteBrowserBox;
	private CheckBox useWhitelistBox;
	/**
	 * Package-visible so the toggle and fade listeners can animate it and set its visibility.
	 */
	Button restartButton;
	private Button whitelistButton;
	private CheckBox activateBox;
	private CheckBox showToastBox;
	private TextView detailsText;

	/**
	 * Working copy of the settings. Spinner and toggle listeners write into it directly, and
	 * saveSettings copies the checkbox states into it before it is persisted.
	 */
	AppDataManager settings;

	/**
	 * The alarm manager on which the recurring task will be performed
	 */
	private AlarmManager alarmManager;

	/**
	 * A pending intent that fires to tell the system to run the task associated with this
	 * class
	 */
	private PendingIntent pendingIntent;

	/**
	 * The settings as loaded when the activity was created.
	 */
	private AppDataManager savedSettings;
	/**
	 * Used by the listener classes to start activities and run view animations.
	 */
	Context context;

	private long lastCleanMillis;

	/**
	 * Shows the time left as h:mm hours or as m minutes. Example: 3,900,000 ms is 65 minutes, that
	 * is 1 hour and 5 minutes, shown as 1:05. 300,000 ms is 5 minutes with no hours, shown as 5
	 * with no leading zero.
	 */
	private void showNextTime(long millisLeft) {
		long minutesLeft = millisLeft / 60000;
		long hoursLeft = minutesLeft / 60;
		minutesLeft = minutesLeft % 60;
		String sMinutesLeft = "";
		
		if(hoursLeft>0 && minutesLeft < 10)
			sMinutesLeft+="0";
		
		sMinutesLeft+=String.valueOf(minutesLeft);
		
		// Division truncates toward zero, so -30,000 ms still gives 0 minutes and is shown; only a
		// whole minute or more below zero hides the text.
		if (hoursLeft < 0 || minutesLeft < 0)
			findViewById(R.id.tvNextTime).setVisibility(View.GONE);
		else {
			findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
			if (hoursLeft > 0)
				((TextView) findViewById(R.id.tvNextTime)).setText(this
						.getString(R.string.next_time)
						+ " "
						+ hoursLeft
						+ ":"
						+ sMinutesLeft
						+ " " + getString(R.string.hours) + ".");
			else
				((TextView) findViewById(R.id.tvNextTime)).setText(this
						.getString(R.string.next_time)
						+ " "
						+ sMinutesLeft
						+ " "
						+ getString(R.string.minutes) + ".");
		}
		// Checked last, so a switched-off schedule never shows the text, whatever the time left.
		if(!activateBox.isChecked())
			findViewById(R.id.tvNextTime).setVisibility(View.GONE);
	}

	/**
	 * Parses the labels of the selected items, not their positions, as hours and minutes. Example:
	 * labels 2 and 15 give 7,200,000 + 900,000 = 8,100,000 ms. A label that is not an integer
	 * throws NumberFormatException.
	 */
	private long computeIntervalMillis() {
		long requestedMillis = 0;

		requestedMillis += Integer.parseInt(hourSpinner.getSelectedItem().toString()) * 60 * 60 * 1000;
		requestedMillis += Integer.parseInt(minuteSpinner.getSelectedItem().toString()) * 60 * 1000;

		return requestedMillis;
	}

	/**
	 * True when the interval positions or the on/off flag differ from those captured in onCreate,
	 * or any checkbox differs from settings, or the first-run time has moved. onPause saves and
	 * reschedules only then.
	 */
	private boolean settingsChanged() {

		return !(settings.getValueSpinHours() == savedHourSelection
				&& settings.getValueSpinMinutes() == savedMinuteSelection
				&& settings.isAutoCleanCleanCacheChecked() == cleanCacheBox.isChecked()
				&& settings.isAutoCleanEndAppsChecked() == endAppsBox.isChecked()
				&& settings.isAutoCleanDeleteBrowserFileChecked() == deleteBrowserBox
						.isChecked()
				&& settings.isAutoCleanUseWhitelistChecked() == useWhitelistBox
						.isChecked() && settings
				.isShowToast() == showToastBox.isChecked() && settings.getFirstTimeAutoClean() == lastCleanMillis
				&& settings.isAutoCleanUpActivated() == savedIsAutoCleanEnabled);
	}

	/**
	 * Runs on every onResume, so adapters, checkbox states and listeners are rebuilt from settings
	 * each time the screen comes back.
	 */
	private void initViews() {
		hourSpinner = (Spinner) findViewById(R.id.spinnerHour);
		minuteSpinner = (Spinner) findViewById(R.id.spinnerMinute);

		ArrayAdapter<CharSequence> adapterSpinnerHour = ArrayAdapter.createFromResource(
				this, R.array.spinner_hours, android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapterSpinnerMinute = ArrayAdapter
				.createFromResource(this, R.array.spinner_minutes,
						android.R.layout.simple_spinner_item);

		adapterSpinnerHour.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		adapterSpinnerMinute.setDropDownViewResource(R.layout.spinner_dropdown_item_white);

		// When both positions are 0, the hour position is moved to 1. Because the baseline was
		// taken in onCreate before this, onPause then counts the move as a change and saves it.
		if (settings.getValueSpinHours() == 0 && settings.getValueSpinMinutes() == 0)
			settings.setValueSpinHours(1);

		hourSpinner.setAdapter(adapterSpinnerHour);
		// Setting the selection can fire HourSelectedListener, which writes the same position back
		// into settings.
		hourSpinner.setSelection(settings.getValueSpinHours());
		hourSpinner.setOnItemSelectedListener(new HourSelectedListener(this));

		minuteSpinner.setAdapter(adapterSpinnerMinute);
		minuteSpinner.setSelection(settings.getValueSpinMinutes());
		minuteSpinner.setOnItemSelectedListener(new MinuteSelectedListener(this));

		endAppsBox = (CheckBox) findViewById(R.id.cbEndApps);
		cleanCacheBox = (CheckBox) findViewById(R.id.cbCleanCache);
		activateBox = (CheckBox) findViewById(R.id.chkboxActivateAutoCleanUp);
		deleteBrowserBox = (CheckBox) findViewById(R.id.cbDeleteBrowserFiles);
		useWhitelistBox = (CheckBox) findViewById(R.id.cbUseWhitelist);
		showToastBox = (CheckBox) findViewById(R.id.chkboxShowToast);

		restartButton = ((Button) findViewById(R.id.btnRestart));
		whitelistButton = ((Button) findViewById(R.id.btnManageWhitelistAutoClean));

		detailsText = ((TextView) findViewById(R.id.tvInfoDetails));
		endAppsBox.setChecked(settings.isAutoCleanEndAppsChecked());
		cleanCacheBox.setChecked(settings.isAutoCleanCleanCacheChecked());
		deleteBrowserBox.setChecked(settings.isAutoCleanDeleteBrowserFileChecked());
		useWhitelistBox.setChecked(settings.isAutoCleanUseWhitelistChecked());
		showToastBox.setChecked(settings.isShowToast());

		activateBox.setChecked(settings.isAutoCleanUpActivated());
		// The restart button starts hidden when the schedule is off; after that, the fade
		// listeners set its visibility.
		if (!settings.isAutoCleanUpActivated())
			restartButton.setVisibility(View.INVISIBLE);
		activateBox
				.setOnCheckedChangeListener(new AutoCleanToggleListener(this));

		whitelistButton.setOnClickListener(new WhitelistClickListener(this));

		restartButton.setOnClickListener(new RestartClickListener(this));

		// Time left is the interval minus the time since the stored first run, taken modulo the
		// interval so it counts down within the current period. Example: a 1-hour interval with
		// the first run 150 minutes ago gives 150 mod 60 = 30, so 30 minutes are left.
		long timeSinceLast = System.currentTimeMillis() - settings.getFirstTimeAutoClean();

		// A long modulo by zero throws ArithmeticException, so a zero interval skips the step.
		if (getIntervalMillis() != 0)
			timeSinceLast = timeSinceLast % getIntervalMillis();

		long millisLeft = getIntervalMillis() - timeSinceLast;
		showNextTime(millisLeft);

	}

	/**
	 * Does nothing unless auto clean-up is activated and the interval is non-zero. Otherwise it
	 * sets a repeating RTC_WAKEUP alarm that first fires one interval from now, and stores now as
	 * the first-run time.
	 */
	final void scheduleAlarm() {
		// Set the alarm here.
		if (settings.isAutoCleanUpActivated()) {
			long intervalMillis = computeIntervalMillis();
			if (intervalMillis == 0)
				return;
			Intent intent = new Intent(this, AutoCleanService.class);
			// Intent and request code must match those in cancelAlarm; changing either here means
			// cancelAlarm no longer finds this alarm.
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ intervalMillis, intervalMillis, pendingIntent);
			settings.setFirstTimeAutoClean(System.currentTimeMillis());
			// Kept with the settings, so that a reopened screen counts down from this run.
			settings.saveSettings(this);
			// A full interval is shown, since the alarm was just set to start from now.
			showNextTime(computeIntervalMillis());

		}
	}

	/**
	 * Cancels the auto clean-up alarm, whichever screen or boot set it: the PendingIntent is the
	 * one that scheduleAlarm builds.
	 */
	final void cancelAlarm() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(
				PendingIntent.getService(this, 0, new Intent(this, AutoCleanService.class), 0));
	}

	/**
	 * Copies the checkbox states into settings without persisting them; callers follow with
	 * settings.saveSettings. If no task box (cache, end apps, browser files) is checked, or both
	 * spinner positions are 0, setAutoCleanUpEnabled(false) is called; otherwise nothing more
	 * happens.
	 */
	final void saveSettings() {
		settings.setAutoCleanCleanCacheChecked(cleanCacheBox.isChecked());
		settings.setAutoCleanEndAppsChecked(endAppsBox.isChecked());
		settings.setAutoCleanDeleteBrowserFileChecked(deleteBrowserBox.isChecked());
		settings.setAutoCleanUseWhitelistChecked(useWhitelistBox.isChecked());
		settings.setShowToast(showToastBox.isChecked());

		if ((cleanCacheBox.isChecked() || endAppsBox.isChecked() || deleteBrowserBox
				.isChecked()) && (settings.getValueSpinMinutes() != 0 || settings.getValueSpinHours()!=0))
			;
		else
			settings.setAutoCleanUpEnabled(false);
	}

	/**
	 * Gives the listener classes this activity as a Context for saving settings and building
	 * intents.
	 */
	public AutoCleanUpActivity getActivity() {
		return this;
	}

	/**
	 * Called only on API 21 and above, where setStatusBarColor exists.
	 */
	@TargetApi(21)
	public void applyStatusBarColor(int refColor) {
		Window window = getWindow();
		// draw the status bar background and clear FLAG_TRANSLUCENT_STATUS:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// finally change the color
		window.setStatusBarColor(refColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT > 20) {

			// The color comes from the extra passed by the opening screen, with a default used
			// when it is absent.
			applyStatusBarColor(getIntent().getIntExtra("com.example.droid.optimizer.color",
					0xff2196f3));
		}
		setContentView(R.layout.auto_clean_up);
		context = this;
		settings = new AppDataManager();
		settings.loadSettings(this);
		savedSettings = settings;
		// Taken before initViews can move the hour position, so that move shows up as a change in
		// onPause.
		savedHourSelection = settings.getValueSpinHours();
		savedMinuteSelection = settings.getValueSpinMinutes();
		savedIsAutoCleanEnabled = settings.isAutoCleanUpActivated();

		// Starting reference for settingsChanged; onPause replaces it after each saved change.
		lastCleanMillis = settings.getFirstTimeAutoClean();

	}

	@Override
	public void onPause() {
		super.onPause();

		// With no change nothing is saved or rescheduled, so an existing alarm keeps its start
		// time.
		if (settingsChanged()) {
			saveSettings();
			settings.saveSettings(getActivity());
			// Cancelling first leaves at most one repeating alarm. If the schedule is now off,
			// scheduleAlarm does nothing and no alarm remains.
			cancelAlarm();
			scheduleAlarm();
			// The saved state is the new baseline, so a later pause without changes keeps the alarm.
			savedHourSelection = settings.getValueSpinHours();
			savedMinuteSelection = settings.getValueSpinMinutes();
			savedIsAutoCleanEnabled = settings.isAutoCleanUpActivated();
			lastCleanMillis = settings.getFirstTimeAutoClean();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initViews();
		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);

	}

	/**
	 * Reads the labels at the positions stored in settings rather than the current selections,
	 * using the same arithmetic. Example: hour label 1 and minute label 0 give 3,600,000 ms.
	 */
	public long getIntervalMillis() {
		long intervalMillis = Integer.parseInt(hourSpinner.getItemAtPosition(
				settings.getValueSpinHours()).toString())
				* 60 * 60 * 1000;
		intervalMillis += Integer.parseInt(minuteSpinner.getItemAtPosition(
				settings.getValueSpinMinutes()).toString())
				* 60 * 1000;
		return intervalMillis;
	}
}

/*
 * Binds the settings page of the editor, where each feature checkbox stands for one digit of the
 * task's profile string: 1 end apps, 2 airplane, 3 Wi-Fi, 4 data, 6 auto sync, 7 notification, 8
 * Bluetooth. bindViews loads SchedulerFragment.task into the boxes and wires the arrow, create and
 * whitelist buttons. collectInto writes the boxes back into a task. As a hub sink, it reloads
 * itself when a Scheduler is dispatched.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvevan.spe.R;

public class SettingsPanel implements com.melvevan.spe.events.SchedulerEventSink {

	Context context;
	private Button createButton;
	private Button manageButton;
	private View view;
	private CheckBox airplaneBox;
	private CheckBox wifiBox;
	private CheckBox dataBox;
	private CheckBox autoSyncBox;
	private CheckBox endAppsBox;
	private CheckBox notificationBox;
	private CheckBox bluetoothBox;
	private ImageView arrowLeft;
	private EditText notificationText;
	/**
	 * True only for new tasks, since SchedulerFragment passes task.isNew(); existing tasks get no
	 * create button.
	 */
	private boolean allowCreate;

	public SettingsPanel(Context context, View view, boolean allowCreate) {
		this.view = view;
		this.context = context;
		this.allowCreate = allowCreate;
		bindViews();
	}

	private void bindViews() {
		// The checkbox lookups run once, because bindViews is called again from onEvent; the two
		// buttons are looked up and their listeners set on every call.
		if (endAppsBox == null) {
			endAppsBox = (CheckBox) view.findViewById(R.id.chkboxEndApps);
			airplaneBox = (CheckBox) view.findViewById(R.id.chkboxAirplane);
			wifiBox = (CheckBox) view.findViewById(R.id.chkboxWiFi);
			bluetoothBox = (CheckBox) view.findViewById(R.id.chkboxBluetooth);
			dataBox = (CheckBox) view.findViewById(R.id.chkboxDataConnection);
			autoSyncBox = (CheckBox) view.findViewById(R.id.chkboxAutoSync);
			notificationBox = (CheckBox) view.findViewById(R.id.chkboxShowNotification);
			notificationText = (EditText) view.findViewById(R.id.edNotificationText);
			arrowLeft = (ImageView) view.findViewById(R.id.viewPagerArroToLeft);
		}
		createButton = (Button) view.findViewById(R.id.btnCreateSchedulerTask);
		manageButton = (Button) view.findViewById(R.id.btnManageWhitelistScheduler);

		// Each selected feature is stored as its digit in the profile string
		if (SchedulerFragment.task.getProfileName() != null) {
			endAppsBox.setChecked(SchedulerFragment.task.getProfileName().contains("1"));
			airplaneBox.setChecked(SchedulerFragment.task.getProfileName().contains("2"));
			wifiBox.setChecked(SchedulerFragment.task.getProfileName().contains("3"));
			bluetoothBox.setChecked(SchedulerFragment.task.getProfileName().contains("8"));
			dataBox.setChecked(SchedulerFragment.task.getProfileName().contains("4"));
			autoSyncBox.setChecked(SchedulerFragment.task.getProfileName().contains("6"));
			notificationBox.setChecked(SchedulerFragment.task.getProfileName().contains("7"));
			notificationText.setText(SchedulerFragment.task.getNotificationText());
		}

		// From API 18 on, the airplane option is hidden and unchecked, so collectInto does not add
		// 2 there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			airplaneBox.setVisibility(View.GONE);
			airplaneBox.setChecked(false);
		}

		if (!allowCreate) {
			createButton.setVisibility(View.GONE);
		}
		createButton.setOnClickListener(new SaveButtonListener(this));
		arrowLeft.setOnClickListener(new ArrowButtonListener(this));
		manageButton.setOnClickListener(new WhitelistButtonListener(this));
	}

	public Scheduler collectInto(Scheduler task) {
		String profileName = "";

		// Digits are appended in a fixed box order, so Wi-Fi, Bluetooth and notification checked
		// give "387"; readers only test contains, so order does not matter.
		if (endAppsBox.isChecked()) {
			profileName = profileName + String.valueOf(1);
		}
		if (airplaneBox.isChecked()) {
			profileName = profileName + String.valueOf(2);
		}
		if (wifiBox.isChecked()) {
			profileName = profileName + String.valueOf(3);
		}
		if (bluetoothBox.isChecked()) {
			profileName = profileName + String.valueOf(8);
		}
		if (dataBox.isChecked()) {
			profileName = profileName + String.valueOf(4);
		}
		if (autoSyncBox.isChecked()) {
			profileName = profileName + String.valueOf(6);
		}
		if (notificationBox.isChecked()) {
			profileName = profileName + String.valueOf(7);
		}
		task.setProfileName(profileName);
		task.setNotificationText(notificationText.getText().toString());
		return task;
	}

	@Override
	public void onEvent(Object obj) {
		// Matches only the exact Scheduler class, so other event objects such as strings are
		// ignored. A task with a null profile still replaces the shared task but leaves the boxes
		// untouched.
		if (obj.getClass() == Scheduler.class) {
			SchedulerFragment.task = (Scheduler) obj;
			if (SchedulerFragment.task.getProfileName() != null) {
				bindViews();
			}
		}
	}
}

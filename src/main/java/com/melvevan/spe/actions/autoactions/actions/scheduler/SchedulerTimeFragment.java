/*
 * Binds the time page of the editor: the name, the active box, the start and end time pickers,
 * seven weekday checkboxes and a preset spinner. populateFields copies the shared
 * SchedulerFragment.task into the widgets, and saveFields writes them back, encoding checked days
 * as Calendar.DAY_OF_WEEK digits. deleteTask removes the stored copy of that task.
 * SchedulerFragment builds it with a view it has already inflated, instead of the fragment
 * inflating its own.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.SchedulerStorage;

import java.util.ArrayList;

public class SchedulerTimeFragment extends Fragment {
	Context context;
	EditText nameText;
	private View view;
	private SchedulerFragment parent;
	private CheckBox activeBox;
	private ImageButton deleteButton;
	private ImageView arrow;
	private CheckBox mondayBox;
	private CheckBox tuesdayBox;
	private CheckBox wednesdayBox;
	private CheckBox thursdayBox;
	private CheckBox fridayBox;
	private CheckBox saturdayBox;
	private CheckBox sundayBox;
	private TextView mondayLabel;
	private TextView tuesdayLabel;
	private TextView wednesdayLabel;
	private TextView thursdayLabel;
	private TextView fridayLabel;
	private TextView saturdayLabel;
	private TextView sundayLabel;
	private TimePicker fromPicker;
	private TimePicker untilPicker;
	private Spinner presetSpinner;
	private String dayCodes = "";

	/**
	 * The no-argument constructor lets the framework re-create the fragment; it binds no views, so
	 * the widget fields stay null in that case.
	 */
	public SchedulerTimeFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public SchedulerTimeFragment(Context context, View view, SchedulerFragment parent) {
		super();

		this.view = view;
		this.context = context;
		this.parent = parent;
		bindViews();
		setupPresets();

		// New tasks start with the spinner at position 1, which is reported to
		// PresetSelectListener; stored tasks keep the values populateFields set.
		if (SchedulerFragment.task.isNew()) {
			presetSpinner.setSelection(1);
		}
	}

	/**
	 * Only tasks already in storage are touched. The match by id is stopped first if running, its
	 * alarms are cancelled, and the shortened list is saved back. A new task has nothing stored,
	 * so the call does nothing.
	 */
	final void deleteTask() {
		if (!SchedulerFragment.task.isNew()) {
			ArrayList<Scheduler> tasks = SchedulerStorage.loadSchedulers(context);
			Scheduler newTask = null;

			for (Scheduler task : tasks) {
				if (task.getId() == SchedulerFragment.task.getId()) {
					if (task.isRunning()) {
						Scheduler.sendStopCommand(context, task);
					}
					Scheduler.cancelAlarms(context, task);
					newTask = task;
				}
			}

			tasks.remove(newTask);
			SchedulerStorage.saveSchedulers(context, tasks);
		}
	}

	private void setupPresets() {
		presetSpinner = (Spinner) view.findViewById(R.id.spinPresets);
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.spinner_presets, android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presetSpinner.setAdapter(spinnerAdapter);
		presetSpinner.setOnItemSelectedListener(new PresetSelectListener(this));
	}

	void bindViews() {
		fromPicker = (TimePicker) view.findViewById(R.id.tpFrom);
		untilPicker = (TimePicker) view.findViewById(R.id.tpUntil);
		mondayBox = (CheckBox) view.findViewById(R.id.chkboxMonday);
		tuesdayBox = (CheckBox) view.findViewById(R.id.chkboxTuesday);
		wednesdayBox = (CheckBox) view.findViewById(R.id.chkboxWednesday);
		thursdayBox = (CheckBox) view.findViewById(R.id.chkboxThursday);
		fridayBox = (CheckBox) view.findViewById(R.id.chkboxFriday);
		saturdayBox = (CheckBox) view.findViewById(R.id.chkboxSaturday);
		sundayBox = (CheckBox) view.findViewById(R.id.chkboxSunday);

		mondayLabel = (TextView) view.findViewById(R.id.tvMon);
		tuesdayLabel = (TextView) view.findViewById(R.id.tvTue);
		wednesdayLabel = (TextView) view.findViewById(R.id.tvWed);
		thursdayLabel = (TextView) view.findViewById(R.id.tvThu);
		fridayLabel = (TextView) view.findViewById(R.id.tvFri);
		saturdayLabel = (TextView) view.findViewById(R.id.tvSat);
		sundayLabel = (TextView) view.findViewById(R.id.tvSun);

		nameText = (EditText) view.findViewById(R.id.edName);
		deleteButton = (ImageButton) view.findViewById(R.id.btnDeleteSchedulerTask);
		arrow = (ImageView) view.findViewById(R.id.viewPagerArro);
		activeBox = (CheckBox) view.findViewById(R.id.chkboxActivateScheduler);

		// Shortens each day label to its first two characters, e.g. "Monday" becomes "Mo"; a label
		// shorter than two characters would throw StringIndexOutOfBoundsException.
		mondayLabel.setText(mondayLabel.getText().toString().substring(0, 2));
		tuesdayLabel.setText(tuesdayLabel.getText().toString().substring(0, 2));
		wednesdayLabel.setText(wednesdayLabel.getText().toString().substring(0, 2));
		thursdayLabel.setText(thursdayLabel.getText().toString().substring(0, 2));
		fridayLabel.setText(fridayLabel.getText().toString().substring(0, 2));
		saturdayLabel.setText(saturdayLabel.getText().toString().substring(0, 2));
		sundayLabel.setText(sundayLabel.getText().toString().substring(0, 2));

		// 24-hour mode shows hours 0 to 23, the same range that getCurrentHour returns in
		// saveFields.
		fromPicker.setIs24HourView(true);
		untilPicker.setIs24HourView(true);

		deleteButton.setOnClickListener(new DeleteClickListener(this));
		arrow.setOnClickListener(new EditClickListener(this));
		// Runs last, after every widget it fills has been found.
		populateFields();
	}

	// Day codes follow Calendar.DAY_OF_WEEK: 1 = Sunday, 2 = Monday ... 7 = Saturday
	void populateFields() {
		fromPicker.setCurrentHour(SchedulerFragment.task.getStartHour());
		untilPicker.setCurrentHour(SchedulerFragment.task.getEndHour());
		fromPicker.setCurrentMinute(SchedulerFragment.task.getStartMinute());
		untilPicker.setCurrentMinute(SchedulerFragment.task.getEndMinute());
		dayCodes = SchedulerFragment.task.getWeekdays();

		// With a null weekday string, the checkboxes keep whatever state the layout gives them.
		if (dayCodes != null) {
			if (dayCodes.contains("2")) {
				mondayBox.setChecked(true);
			} else {
				mondayBox.setChecked(false);
			}
			if (dayCodes.contains("3")) {
				tuesdayBox.setChecked(true);
			} else {
				tuesdayBox.setChecked(false);
			}
			if (dayCodes.contains("4")) {
				wednesdayBox.setChecked(true);
			} else {
				wednesdayBox.setChecked(false);
			}
			if (dayCodes.contains("5")) {
				thursdayBox.setChecked(true);
			} else {
				thursdayBox.setChecked(false);
			}
			if (dayCodes.contains("6")) {
				fridayBox.setChecked(true);
			} else {
				fridayBox.setChecked(false);
			}
			if (dayCodes.contains("7")) {
				saturdayBox.setChecked(true);
			} else {
				saturdayBox.setChecked(false);
			}
			if (dayCodes.contains("1")) {
				sundayBox.setChecked(true);
			} else {
				sundayBox.setChecked(false);
			}
		}
		nameText.setText(SchedulerFragment.task.getName());
	}

	protected void saveFields(Scheduler task) {
		task.setName(nameText.getText().toString());
		task.setStartHour(fromPicker.getCurrentHour());
		task.setStartMinute(fromPicker.getCurrentMinute());
		task.setEndHour(untilPicker.getCurrentHour());
		task.setEndMinute(untilPicker.getCurrentMinute());
		// Rebuilds the day string from scratch in Monday-to-Sunday order, so Monday, Wednesday and
		// Sunday checked give "241". Readers only test contains, so digit order does not matter.
		dayCodes = "";
		if (mondayBox.isChecked()) {
			dayCodes = dayCodes + "2";
		}
		if (tuesdayBox.isChecked()) {
			dayCodes = dayCodes + "3";
		}
		if (wednesdayBox.isChecked()) {
			dayCodes = dayCodes + "4";
		}
		if (thursdayBox.isChecked()) {
			dayCodes = dayCodes + "5";
		}
		if (fridayBox.isChecked()) {
			dayCodes = dayCodes + "6";
		}
		if (saturdayBox.isChecked()) {
			dayCodes = dayCodes + "7";
		}
		if (sundayBox.isChecked()) {
			dayCodes = dayCodes + "1";
		}
		task.setWeekdays(dayCodes);
		// Also points the shared static task at the object passed in, so later readers see the
		// updated one.
		SchedulerFragment.task = task;
	}
}

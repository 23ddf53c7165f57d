/*
 * Lists the stored schedulers and keeps their alarms in step with them. onResume rebuilds the list
 * from SchedulerStorage and registers the activity with SchedulerSinkHub. When a "load" event
 * arrives, as SchedulerEditActivity sends on destroy, the list is reloaded and swapped in with a
 * fade if the task count changed. Each task's alarms are then scheduled or cancelled according to
 * its activated flag.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.events.SchedulerSinkHub;
import com.melvevan.spe.utils.SchedulerStorage;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

public class SchedulerManagerActivity extends Activity implements com.melvevan.spe.events.SchedulerEventSink {

	static boolean refreshPending = false;
	Context context;
	ListView listView;
	private TextView infoText, addButton;
	private ArrayList tasks;

	private void setupViews() {
		listView = (ListView) findViewById(R.id.lvScheduler);
		infoText = (TextView) findViewById(R.id.tvInfoDetails);
		addButton = (TextView) findViewById(R.id.btnAddScheduler);
		listView.setTag("");
		ViewUtils.fadeView(context, listView, true, 0);

		addButton.setOnClickListener(new AddClickListener(this));

		tasks = SchedulerStorage.loadSchedulers(context);
		SchedulerListAdapter saved = new SchedulerListAdapter(context, tasks);
		listView.setAdapter(saved);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	private void scheduleAll() {
		// Runs over the freshly loaded list: activated tasks get their alarms scheduled, and all
		// others have them cancelled.
		for (Object task : tasks) {
			Scheduler scheduler = (Scheduler) task;

			if (scheduler.isActivated()) {
				Scheduler.scheduleAlarms(context, scheduler);
			} else {
				Scheduler.cancelAlarms(context, scheduler);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void applyStatusBarColor(int color) {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
	}

	@Override
	public void onEvent(Object obj) {
		if (obj.equals("load")) {
			int oldtasks = tasks.size();
			tasks = SchedulerStorage.loadSchedulers(context);
			SchedulerListAdapter tempAdapter = new SchedulerListAdapter(context, tasks);

			// Only a change in count, such as after a create or delete, fades the list out and
			// installs the new adapter 500 ms later. An edit that keeps the count leaves the shown
			// adapter in place, although alarms are still rescheduled.
			if (oldtasks != tasks.size()) {
				ViewUtils.fadeView(context, listView, false);
				new Handler().postDelayed(new SetAdapterRunnable(this, tempAdapter), 500);
			}
			scheduleAll();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > 22) {
			applyStatusBarColor(getIntent().getIntExtra("com.example.droid.optimizer.color", 0));
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedulers);
		context = getBaseContext();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views and the adapter are rebuilt on every resume, so returning to this screen shows the
		// stored list.
		setupViews();
		SchedulerSinkHub.setManagerSink(this);
		SchedulerManagerActivity.refreshPending = false;
		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SchedulerSinkHub.unregister(this);
	}
}

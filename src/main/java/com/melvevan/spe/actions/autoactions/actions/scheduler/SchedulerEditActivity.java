/*
 * Hosts the two-page editor for one Scheduler. onCreate loads the stored tasks, picks the one
 * named by the "id" extra or builds a new one, and hands it to two SchedulerFragment pages through
 * a ViewPager. Leaving by back press or by destruction first copies the panels' fields into the
 * task with SchedulerFragment.refreshPanels, then saves it once, guarded by the static saved flag
 * that onResume clears. On destroy it dispatches "load" so the manager list reloads, and it
 * unregisters itself from SchedulerSinkHub.
 */
package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.melvevan.spe.R;
import com.melvevan.spe.events.SchedulerSinkHub;
import com.melvevan.spe.main.MainPagerAdapter;
import com.melvevan.spe.utils.SchedulerStorage;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SchedulerEditActivity extends FragmentActivity implements com.melvevan.spe.events.SchedulerEventSink {

	protected static int themeColor = 0;
	/**
	 * Static so SaveButtonListener can set it. True means the current edit has already been
	 * written, so whichever of onBackPressed and onDestroy runs second does not save again.
	 */
	public static boolean saved = false;
	/**
	 * Static so ArrowButtonListener can switch pages through setPage without holding the activity;
	 * setPage only works after setupPager has assigned it.
	 */
	private static ViewPager viewPager;
	private Context baseContext;
	private MainPagerAdapter pagerAdapter;
	private Scheduler task;

	public static void setPage(int number) {
		viewPager.setCurrentItem(number);
	}

	private List createFragments() {
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(SchedulerFragment.newInstance("FragmentSchedulerTime", task));
		fragments.add(SchedulerFragment.newInstance("FragmentSchedulerSettings", task));
		return fragments;
	}

	private void setupPager() {
		List fragments = createFragments();
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) findViewById(R.id.viewPagerSchedulerHolder);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onEvent(Object obj) {
		if (obj.equals("back pressed")) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		SchedulerFragment.refreshPanels();

		if (!saved) {
			Scheduler.saveScheduler(baseContext, task);
			saved = true;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scheduler_fragment_holder);

		ArrayList<Scheduler> tasks;
		baseContext = getBaseContext();
		Intent intent = getIntent();
		// Kept statically so WhitelistButtonListener can pass the same color on to the app
		// manager.
		SchedulerEditActivity.themeColor = intent.getIntExtra("com.example.droid.optimizer.color", 0);
		tasks = SchedulerStorage.loadSchedulers(baseContext);

		if (intent.hasExtra("id")) {
			int id = intent.getExtras().getInt("id");

			for (Scheduler sTask : tasks) {
				if (sTask.getId() == id) {
					task = sTask;
				}
			}
			task.setNew(false);
		} else {
			int nextId;

			if (tasks.size() > 0) {
				// The new id is one more than the id of the last stored task, not the largest one:
				// ids 0, 1, 4 give 5, and an empty list gives 0.
				nextId = tasks.get(tasks.size() - 1).getId() + 1;
			} else {
				nextId = 0;
			}
			task = new Scheduler(nextId);
			task.setNew(true);
		}
		setupPager();
		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);
		SchedulerSinkHub.setEditSink(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		SchedulerFragment.refreshPanels();
		if (!saved) {
			Scheduler.saveScheduler(baseContext, task);
			saved = true;
		}
		SchedulerSinkHub.dispatch("load");
		SchedulerSinkHub.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		saved = false;
	}
}

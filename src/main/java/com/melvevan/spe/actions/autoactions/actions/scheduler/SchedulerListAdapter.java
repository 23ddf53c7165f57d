package com.melvevan.spe.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.ArrayList;

/**
 * List adapter which displays properties of the schedulers in the list.
 * Starts and stops schedulers based on current time and activation state.
 */

public class SchedulerListAdapter extends BaseAdapter {

	/**
	 * Raw list. Every element must be a Scheduler, because scheduleAll and getView cast them and
	 * would throw ClassCastException otherwise.
	 */
	ArrayList schedulers;
	Context context;
	
	public SchedulerListAdapter(Context context, ArrayList schedulers) {
		super();
		this.context = context;
		this.schedulers = schedulers;
	}

	/**
	 * Alarms are rescheduled or cancelled for every scheduler in the list, not only one that
	 * changed.
	 */
	final void scheduleAll() {
		// activated schedulers get alarms that start and stop them on schedule, others get their alarms cancelled
		for (Scheduler scheduler : (ArrayList<Scheduler>) schedulers) {
            if (scheduler.isActivated()) {
				Scheduler.scheduleAlarms(context, scheduler);
			} else {
                Scheduler.cancelAlarms(context, scheduler);
            }

		}		
	}

	/**
	 * Set text label "Running" and start schedule <scheduler> if it is not currently running.
	 * Alternatively, stop a schedule that should not be running.
	 * Returns whether the state of <scheduler> changed.
	 */
	final boolean refreshRunningState(Scheduler scheduler, TextView tvRunning) {
		
		// Only two transitions act. A running scheduler that is deactivated or out of range is
		// stopped, and an activated, in-range scheduler that is not running is started. In every
		// other case nothing is sent and false is returned. The running flag changes only on this
		// in-memory object; nothing is saved here.
		boolean listDisplayNeedsUpdate = false;
		
		// if not activated but marked as running
		// if activated and marked as running but is not active (doesn't match hour and day range)
		if (    (!scheduler.isActivated() && scheduler.isRunning())
			 || (scheduler.isActivated() && scheduler.isRunning() && !Scheduler.isActiveNow(context, scheduler)) ) {

			scheduler.setRunning(false);

			// send a stop command to the scheduler
			Scheduler.sendStopCommand(context, scheduler);

			// hide the text which says that the scheduler is running
			tvRunning.setVisibility(View.INVISIBLE);
			
			listDisplayNeedsUpdate = true;
		
		// if activated but not marked as running and falls at the current hour-day range
		} else if (scheduler.isActivated() && !scheduler.isRunning() && Scheduler.isActiveNow(context, scheduler)) {

			scheduler.setRunning(true);

			// send a start command to the scheduler
			Scheduler.sendStartCommand(context, scheduler);

			// show the text which indicates that the scheduler is currently running
			tvRunning.setVisibility(View.VISIBLE);
			
			listDisplayNeedsUpdate = true;
		}
		
		return listDisplayNeedsUpdate;
	}

	@Override
	public int getCount() {
		return schedulers.size();
	}

	@Override
	public Object getItem(int position) {
		return schedulers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is never reused.
        View entry = inflater.inflate(R.layout.schedulers_entry, null);
		Scheduler scheduler = (Scheduler) schedulers.get(position);

		TextView name = (TextView) entry.findViewById(R.id.tvSchedulerName);
		TextView timeRange = (TextView) entry.findViewById(R.id.tvSchedulerTime);
		TextView weekdays = (TextView) entry.findViewById(R.id.tvWeekdays);
		CheckBox chkboxActivated = (CheckBox) entry.findViewById(R.id.chkboxActivateScheduler);
		TextView tvRunning = (TextView) entry.findViewById(R.id.tvRunning);

		name.setText(scheduler.getName());
		timeRange.setText(Scheduler.formatTwoDigits(scheduler.getStartHour()) + ":" +
				Scheduler.formatTwoDigits(scheduler.getStartMinute()) + " - " +
				Scheduler.formatTwoDigits(scheduler.getEndHour()) + ":" +
				Scheduler.formatTwoDigits(scheduler.getEndMinute()));
		weekdays.setText(scheduler.describeDays(context));

		// The label is first set from the stored flag. refreshRunningState below may flip it and
		// send a start or stop command, so drawing a row can start or stop a scheduler.
		if (scheduler.isRunning()) {
			tvRunning.setVisibility(View.VISIBLE);
		} else {
			tvRunning.setVisibility(View.INVISIBLE);
		}



		chkboxActivated.setChecked(scheduler.isActivated());
		// The listener is attached after setChecked, so setting the initial state does not trigger
		// a save.
		chkboxActivated.setOnCheckedChangeListener(new SchedulerCheckListener(this, container, scheduler, tvRunning));

		// initial call to refreshRunningState
        refreshRunningState(scheduler, tvRunning);

		return entry;
	}

}

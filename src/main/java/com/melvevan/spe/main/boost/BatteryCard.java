/*
 * init reads the sticky ACTION_BATTERY_CHANGED intent once and writes the power source,
 * temperature and voltage at once. It then starts a chain of Handler posts spaced STEP_MS apart.
 * Each icon step calls back into postLevelSteps, which either posts the next step or, once the
 * charge falls short of the next threshold, posts the three final reveals. The battery status
 * passes along the chain unchanged in the argument named level, and statusText turns it into text.
 */
package com.melvevan.spe.main.boost;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;

/**
 * The battery result, from the system's sticky battery broadcast: the battery icon fills step by
 * step up to the charge (BatteryIcon1Runnable to BatteryIcon5Runnable), then the charge with its
 * state, the power source, the temperature and the voltage appear one after another.
 */
class BatteryCard {
    /**
     * Gap between consecutive posts in ms; the last reveal comes 3 × STEP_MS after the final icon
     * step.
     */
    static final int STEP_MS = 300;

    Context context;
    TextView stateText;
    ImageView batteryIcon;
    TextView lastChargedText, temperatureText, voltageText;

    void init(Context context, RelativeLayout root) {
        this.context = context;
        stateText = (TextView) root.findViewById(R.id.tvBatteryState);
        batteryIcon = (ImageView) root.findViewById(R.id.ivBatteryIcon);
        lastChargedText = (TextView) root.findViewById(R.id.tvBatteryPlugged);
        temperatureText = (TextView) root.findViewById(R.id.tvBatteryTemperature);
        voltageText = (TextView) root.findViewById(R.id.tvBatteryVoltage);
        root.findViewById(R.id.btnPowerUsage).setOnClickListener(new OpenPowerUsageListener(this, context));

        // A null receiver only returns the last sticky broadcast and registers nothing, so there
        // is nothing to unregister later.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to 0–100 with integer division: level 45 of scale 50 gives 90. A scale of zero or
        // less gives 0.
        int percent = scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        lastChargedText.setText(context.getString(plugged == BatteryManager.BATTERY_PLUGGED_AC ? R.string.battery_plugged_ac
                : plugged == BatteryManager.BATTERY_PLUGGED_USB ? R.string.battery_plugged_usb
                : plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? R.string.battery_plugged_wireless : R.string.battery_unplugged));
        // The extra is in tenths of a degree Celsius, so 312 shows as 31.2.
        temperatureText.setText(context.getString(R.string.battery_temperature,
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
        voltageText.setText(context.getString(R.string.battery_voltage, battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
        // Emptied so that no stale text shows while the icon fills.
        stateText.setText("");
        // Handler() binds to the calling thread's looper, so init must run on a thread that has
        // one.
        new Handler().postDelayed(new BatteryIcon1Runnable(this, percent,
                battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)), STEP_MS);
    }

    /**
     * With the charge at or above the next step, the next icon follows; else the fill stops here
     * (false) and the figures are shown.
     */
    boolean postLevelSteps(int percent, int level, int nextStepPercent) {
        Handler handler = new Handler();
        if (percent >= nextStepPercent) {
            // Picks the runnable for the threshold just reached. 20, 50 and 60 map to the second,
            // third and fourth icon steps, and any other value maps to the fifth.
            Runnable next = nextStepPercent == 20 ? new BatteryIcon2Runnable(this, percent, level)
                    : nextStepPercent == 50 ? new BatteryIcon3Runnable(this, percent, level)
                    : nextStepPercent == 60 ? new BatteryIcon4Runnable(this, percent, level)
                    : new BatteryIcon5Runnable(this, percent, level);
            handler.postDelayed(next, STEP_MS);
            return true;
        }
        // At 55% with a next threshold of 60 the fill stops. The percent then shows at 300 ms, the
        // battery view at 600 ms and the overlay views at 900 ms.
        handler.postDelayed(new ShowPercentRunnable(this, percent, level), STEP_MS);
        handler.postDelayed(new ShowBatteryViewRunnable(this), 2 * STEP_MS);
        handler.postDelayed(new ShowOverlayViewsRunnable(this), 3 * STEP_MS);
        return false;
    }

    /** The battery's state, from BatteryManager's status. */
    String statusText(int level) {
        switch (level) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return context.getString(R.string.battery_charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return context.getString(R.string.battery_discharging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return context.getString(R.string.battery_full);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return context.getString(R.string.battery_not_charging);
            default:
                return context.getString(R.string.battery_unknown);
        }
    }
}

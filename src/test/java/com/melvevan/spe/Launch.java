/*
 * Starts one activity under Robolectric and reports what it shows. It also hosts the device
 * helpers that other tests call. launch builds the intent from system properties and sets memory,
 * storage, permissions and battery through device and battery. It then starts the activity and
 * alternates taps with idle, so posted work runs in between. Finally it prints the visible texts
 * of the window and of any showing dialog, and draws the window into a PNG. inFront, used, device,
 * battery and idle are static, so CleanUpTest, AppManagerTest and Device call them without running
 * launch.
 */
package com.melvevan.spe;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The app's start under Robolectric, its host here: mvn -q test -Dtest=Launch
 * -Dactivity=class name (default: the manifest's launcher), -Dextras=key=value,... (ints stay ints),
 * -Dtaps=id name,... tapped one after another, -Dwait=milliseconds the main looper runs after the
 * start and after each tap (default 1000), -Dforeground=package: the app that the device's usage
 * stats report in front (none by default), -Dbattery=percent (default 80; the device's battery,
 * discharging). Prints the texts on the screen, and those of a dialog over it, and writes
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent;
        String name = System.getProperty("activity", "");
        // With no activity property, the package manager's launch intent for com.melvevan.spe is
        // used.
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.melvevan.spe");
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        // Pairs are split on commas, so a value cannot contain one. An empty property splits into
        // a single empty string, which the next line skips.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            // Only the first '=' separates key from value: "a=b=c" gives key a and value b=c.
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Whole numbers such as 42 or -5 go in as ints; anything else, even 1.5, stays a
            // String. A whole number beyond int range makes parseInt throw.
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        long wait = Long.parseLong(System.getProperty("wait", "1000"));
        // Device state is set before the activity is built, so its creation already sees the
        // memory, storage, permissions and battery.
        device();
        battery(Integer.parseInt(System.getProperty("battery", "80")), BatteryManager.BATTERY_STATUS_DISCHARGING);
        // inFront runs only for a non-empty property, so by default the usage stats put no app in
        // front.
        if (!System.getProperty("foreground", "").isEmpty()) {
            inFront(System.getProperty("foreground"));
        }
        // The class is taken from the intent's component, which covers both the launcher intent
        // and one built from -Dactivity. setup takes the activity through create, start, resume
        // and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle(wait);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            // An unknown name yields 0. The null check below then reports the view as not on the
            // screen rather than tapping it.
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            View view = activity.findViewById(id);
            System.out.println("tap " + tap + (view == null ? ": not on the screen" : ""));
            if (view != null) view.performClick();
            // The same wait follows every tap, so the animations and posted steps a tap starts can
            // finish before the next one.
            idle(wait);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            printTexts(dialog.getWindow().getDecorView());
        }
        // A window that was never laid out has width 0. It is measured and laid out at 480×800 px,
        // because createBitmap rejects a zero size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println((activity.isFinishing() ? "finished; " : "") + "screen written to " + png);
    }

    /**
     * Counter behind inFront; it starts at 0, so successive calls get last-used times 1, 2, 3 and
     * so on.
     */
    private static long lastUsed;

    /** The device's usage stats report the package as the one used last, in front of those before. */
    public static void inFront(String packageName) {
        // The pre-increment gives each call a time above every earlier inFront call. Device.run
        // uses the real clock, which is far larger, so an app started there ranks ahead of any app
        // put here.
        used(packageName, ++lastUsed);
    }

    /** The device's usage stats report the package as used last at the given time. */
    public static void used(String packageName, long lastTimeUsed) {
        UsageStatsManager usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // The stats cover 0 to Long.MAX_VALUE / 2, so any query window of ordinary times overlaps
        // them.
        UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(lastTimeUsed).build();
        // Registered under both INTERVAL_BEST and INTERVAL_DAILY, so a query with either interval
        // finds the package.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
    }

    /**
     * The device's memory and storage, as the system reports them, taken from this machine: its
     * /proc/meminfo, and the disk that holds the app's folders, with the shared storage mounted
     * where a phone has it (storage/emulated/0, in a folder of its own).
     */
    public static void device() throws IOException {
        // Both stay 0 if their lines are absent; a missing file makes readAllLines throw.
        long total = 0, available = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // Stripping every non-digit leaves the kB figure: "MemTotal: 16318544 kB" becomes
            // 16318544, and times 1024 that is bytes.
            if (line.startsWith("MemTotal:")) total = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            if (line.startsWith("MemAvailable:")) available = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = total;
        memory.availMem = available;
        // Device.run and Device.killBackgroundProcesses adjust availMem starting from these
        // figures.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // an app that targets API 22 holds every permission that it asks for from its install on
        Application app = RuntimeEnvironment.getApplication();
        try {
            // GET_PERMISSIONS is needed, or requestedPermissions comes back unset. The checked
            // exception is rethrown unchecked, so device keeps its IOException-only signature.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Each call makes a new temporary folder holding storage/emulated/0, so every run starts
        // with empty shared storage.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("device").resolve("storage/emulated/0"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both the shared storage and the data directory report the real disk under the app's
        // files folder.
        for (File folder : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
            folder.mkdirs();
            File disk = RuntimeEnvironment.getApplication().getFilesDir();
            // StatFs counts 4096-byte blocks: a 256 GiB disk gives 67,108,864 blocks. The int cast
            // limits what can be shown to about 8 TiB.
            ShadowStatFs.registerStats(folder, (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096),
                    (int) (disk.getUsableSpace() / 4096));
        }
    }

    /** The device's battery, as the system reports it: the sticky ACTION_BATTERY_CHANGED broadcast. */
    @SuppressWarnings("deprecation")
    public static void battery(int percent, int status) {
        // The level over a scale of 100 reads directly as a percent, and a plug value of 0 means
        // on battery. Temperature is in tenths of a degree (250 is 25.0 °C) and voltage in
        // millivolts (3.9 V).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
    }

    /** Lets the main looper run, 100 ms at a time, so that posted steps go on in time. */
    public static void idle(long millis) {
        // Time advances in 100 ms steps, so a wait that is not a multiple rounds up: 250 runs
        // three steps, 300 ms in all, and 0 runs none.
        for (long t = 0; t < millis; t += 100) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree. Texts print in
        // depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

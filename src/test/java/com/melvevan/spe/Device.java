/*
 * A Robolectric shadow of ActivityManager that tests turn on with @Config(shadows = Device.class)
 * to model installed and running apps. install puts a PackageInfo into the shadow package manager.
 * run adds a process to RUNNING, records its bytes in HELD, lowers the reported free memory and
 * marks the package as just used through Launch.used. killBackgroundProcesses undoes run for one
 * package. Free memory is read back from the manager each time, so it builds on what Launch.device
 * set. reset empties both static collections between tests.
 */
package com.melvevan.spe;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone under the app, for tests that use it as a shadow: the apps installed and running on
 * it. A running app's process holds memory; killing it in the background ends the process and
 * frees that memory, as the system does.
 */
@Implements(ActivityManager.class)
public class Device extends ShadowActivityManager {
    /**
     * Bytes each running package holds, keyed by package name. A second run of the same package
     * overwrites the entry.
     */
    private static final Map<String, Long> HELD = new HashMap<>();
    /**
     * Processes in start order; this list is what setProcesses receives each time it changes.
     */
    private static final List<ActivityManager.RunningAppProcessInfo> RUNNING = new ArrayList<>();

    /**
     * Installs an app, with the permissions it asks for; a user app's code lies under /data/app, a
     * system app's under /system/app.
     */
    public static PackageInfo install(String packageName, String label, boolean system, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = 1000000000000L;
        info.lastUpdateTime = 1600000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // System apps get FLAG_SYSTEM and nothing else; user apps get no flags.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = (system ? "/system/app/" : "/data/app/") + packageName + ".apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        info.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Starts an installed app: its process holds the megabytes, with the importance given (a
     * service, cached ...), and the usage stats report it just used.
     */
    public static void run(String packageName, int megabytes, int importance) {
        // Pids count up from 100 in start order, so the first process gets 100 and the next 101.
        // The process name is the package name, which isRunning and killBackgroundProcesses match
        // on.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, RUNNING.size() + 100, new String[]{packageName});
        process.importance = importance;
        RUNNING.add(process);
        // megabytes is widened to long before multiplying, so 300 gives 314,572,800 bytes without
        // int overflow.
        HELD.put(packageName, megabytes * 1024L * 1024L);
        shadowOf(manager()).setProcesses(RUNNING);
        // The real clock is this package's last-use time, far above any counter value from
        // Launch.inFront.
        Launch.used(packageName, System.currentTimeMillis());
        ActivityManager.MemoryInfo memory = memory();
        // availMem drops by exactly the bytes recorded in HELD, so killing the process gives the
        // same amount back.
        memory.availMem -= megabytes * 1024L * 1024L;
        shadowOf(manager()).setMemoryInfo(memory);
    }

    public static boolean isRunning(String packageName) {
        for (ActivityManager.RunningAppProcessInfo process : RUNNING) {
            if (process.processName.equals(packageName)) return true;
        }
        return false;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        // removeIf returns false for a package that is not running, and then nothing changes.
        // Otherwise every process with that name is removed.
        if (RUNNING.removeIf(process -> process.processName.equals(packageName))) {
            ActivityManager.MemoryInfo memory = memory();
            // HELD.remove returns the package's bytes and drops its entry in one step.
            memory.availMem += HELD.remove(packageName);
            setMemoryInfo(memory);
            // The inherited setters apply because this is the manager's own shadow; run reaches
            // the same shadow through shadowOf.
            setProcesses(RUNNING);
        }
    }

    private static ActivityManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
    }

    private static ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager().getMemoryInfo(memory);
        return memory;
    }

    /**
     * Robolectric calls this between tests, so processes and held memory do not carry over from
     * one test to the next.
     */
    @Resetter
    public static void reset() {
        HELD.clear();
        RUNNING.clear();
        ShadowActivityManager.reset();
    }
}

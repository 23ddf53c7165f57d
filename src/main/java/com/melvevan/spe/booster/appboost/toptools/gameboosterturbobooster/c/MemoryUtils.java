package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.c;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemoryUtils {
    private static int cachedMemory = -1;
    /**
     * Returns the used memory
     *
     * @return The used memory in MB
     */
    public static long getUsedMemory(Context context) {
        long totalMemory = 0;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // The first line is MemTotal in kB. For example, "MemTotal: 3891200 kB" becomes
            // 3891200 once non-digits are stripped, then 3800 MB after dividing by 1024.
            String line = reader.readLine();
            reader.close();
            // Get the Number value from the string
            Pattern p = Pattern.compile("\\D+");
            Matcher m = p.matcher(line);
            line = m.replaceAll("");
            totalMemory = Long.parseLong(line);
            totalMemory /= 1024;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        // If reading or parsing fails, the total stays 0 and the result is the available memory
        // negated.
        return totalMemory - getAvailableMemory(context);
    }
    /**
     * Returns the available system memory
     *
     * @param context Application context
     * @return The available memory in MB
     */
    public static long getAvailableMemory(Context context) {


        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        // Converts bytes to whole MB by integer division, e.g. 1610612736 becomes 1536.
        return (mi.availMem) / (1024 * 1024);


    }
}

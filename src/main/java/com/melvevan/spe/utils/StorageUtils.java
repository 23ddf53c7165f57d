/*
 * Reads memory and storage figures from the system and turns byte counts into short text. The
 * volume list comes from getStorageList: the primary shared storage plus the paths in
 * SECONDARY_STORAGE. The totalling methods and buildStorageInfo then query each listed path with
 * StatFs. Memory figures combine ActivityManager's available memory with the total read from
 * /proc/meminfo. formatBytes is also the size formatter AppListHelper uses.
 */
package com.melvevan.spe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.melvevan.spe.main.boost.ResultData;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StorageUtils {


    public static long getAvailableMemory(Context ctxt) {
        ActivityManager actManager = (ActivityManager) ctxt.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.availMem;
    }

    /**
     * Block size times block count of the file system that holds path. Both factors are longs, so
     * large volumes do not overflow int: for example, 4,096 × 2,000,000 blocks gives 8,192,000,000
     * bytes. A path StatFs rejects gives 0.
     */
    public static long getTotalBytes(String path) {
        long availBlocks = 0;
        long blockSize = 0;
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            blockSize = statFs.getBlockSize();
            availBlocks = statFs.getBlockCount();
        } catch (IllegalArgumentException e) {
        }
        return availBlocks * blockSize;
    }

    /**
     * Treats its argument as a count in megabytes: below 1,024 it prints MB, otherwise it divides
     * once and prints GB. For example, 1,536 gives "1.50 GB" and 512 gives "512.00 MB", while
     * negative values print "0 MB". The decimal separator follows the default locale.
     */
    public static String formatMbOrGb(long nbytes) {
        String suffix = null;

        float fsize = nbytes;

        if (nbytes < 0) {
            return "0 MB";
        } else {

            if (nbytes >= 1024) {
                suffix = "GB";
                fsize /= 1024;
            } else {
                suffix = "MB";
            }

            DecimalFormat dec = new DecimalFormat("#0.00");
            String resultBuffer = dec.format(fsize);
            if (suffix != null) {
                resultBuffer += " " + suffix;
            }
            return resultBuffer;
        }
    }

    /**
     * A read-only mount counts as not mounted here, unlike in getStorageList.
     */
    public static boolean isExternalStorageMounted() {

        final String stat = Environment.getExternalStorageState();
        if (stat.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Percentage of memory still available, with both figures in kB; 100 / (total / available)
     * equals 100 × available / total. For example, 1,000,000 of 4,000,000 kB gives 25. With 0
     * available the division yields infinity, and the result rounds to 0.
     */
    public static int getMemoryPercent(Context ctxt) {
        long mTotal = getTotalMemoryKb();
        long mAvailable = getAvailableMemory(ctxt) / 1024;
        return (int) Math.round(100.0 / ((double) mTotal / mAvailable));
    }

    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availBlocks = stat.getAvailableBlocks();
        return availBlocks * blockSize;
    }

    /**
     * Like getTotalBytes, but counts only the blocks available to apps, which leaves out blocks
     * the file system reserves.
     */
    private static long getAvailableBytes(String path) {
        long availBlocks = 0;
        long blockSize = 0;
        try {
            File file = new File(path);
            StatFs statFs = new StatFs(file.getPath());
            blockSize = statFs.getBlockSize();
            availBlocks = statFs.getAvailableBlocks();
        } catch (IllegalArgumentException e) {
        }
        return availBlocks * blockSize;
    }

    /**
     * Drops the sign, then divides by 1,024 up to three times for KB, MB and GB; a value below
     * 1,024 stays in bytes. For example, 1,572,864 becomes 1,536 KB and then "1.50 MB", and 500
     * gives "500.00 B". GB is the largest unit, so 2,048 GB prints as "2048.00 GB".
     */
    public static String formatBytes(long nbytes) {

        String suffix = null;
        float fsize = nbytes;
        if (nbytes < 0) {
            fsize *= -1;
        }
        if (fsize >= 1024) {
            suffix = "KB";
            fsize /= 1024;

            if (fsize >= 1024) {
                suffix = "MB";
                fsize /= 1024;
            }
            if (fsize >= 1024) {
                suffix = "GB";
                fsize /= 1024;
            }
        } else {
            suffix = "B";
        }

        DecimalFormat dec = new DecimalFormat("#0.00");
        String resultBuffer = dec.format(fsize);
        if (suffix != null) {
            resultBuffer += " " + suffix;
        }
        return resultBuffer;
    }

    public static long getTotalAvailableBytes() {
        long result = 0;
        List<StorageInfo> storageInfos = getStorageList();
        for (final StorageInfo storageInfo : storageInfos) {
            result += getAvailableBytes(storageInfo.path);
        }
        return result;
    }

    /**
     * Fills resultData only when primary external storage is mounted read-write. Internal volumes
     * add their total bytes to ramSize and their available bytes to batteryTime; the other volumes
     * add to spaceSize and cacheSize, and items receives the volume list. Otherwise the ResultData
     * is returned with its defaults.
     */
    public static ResultData buildStorageInfo(Context ctxt) {
        ResultData resultData = new ResultData();
        Environment.getDataDirectory();
        if (isExternalStorageMounted()) {
            List<StorageInfo> storageInfos = getStorageList();
            String resultBuffer = "";
            for (final StorageInfo storageInfo : storageInfos) {
                resultBuffer += "Nr. " + storageInfo.index + ", Name: " + storageInfo.getName() + ", Internal=" + storageInfo.internal + ", Path=" + storageInfo.path + ", ReadOnly=" + storageInfo.readOnly + ", Space=" + StorageUtils.formatBytes(getTotalBytes(storageInfo.path)) + "\n";
                if (storageInfo.internal) {
                    resultData.ramSize += getTotalBytes(storageInfo.path);
                    resultData.batteryTime += getAvailableBytes(storageInfo.path);
                    Log.e("PATH IN ", storageInfo.path);
                } else {
                    resultData.spaceSize += getTotalBytes(storageInfo.path);
                    resultData.cacheSize += getAvailableBytes(storageInfo.path);
                    Log.e("PATH EX ", storageInfo.path);
                }
            }
            HashSet<String> manyDifferentValues = getUnusualValues();
            for (String s : manyDifferentValues) {
                Log.e(" Values Get Unusual ", s);
            }
            resultData.items = storageInfos;
        }
        return resultData;
    }

    /**
     * Parses the first line of /proc/meminfo, which is MemTotal. For example, "MemTotal:  3884764
     * kB" is cut before " kB", and the last space-separated token, 3884764, is the total in kB. An
     * I/O failure leaves the default of 1000.
     */
    public static int getTotalMemoryKb() {
        int result = 1000;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            reader.close();
            String[] split = load.split(" kB")[0].split(" ");
            result = Integer.parseInt(split[split.length - 1]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sums getTotalBytes over every listed volume; a path StatFs rejects adds 0.
     */
    public static long getTotalStorageBytes() {
        long result = 0;

        List<StorageInfo> storageInfos = getStorageList();
        for (final StorageInfo storageInfo : storageInfos) {
            result += getTotalBytes(storageInfo.path);
        }
        return result;
    }

    /**
     * The storage volumes: the primary shared storage, then each path that SECONDARY_STORAGE lists
     * (colon-separated), as the system sets it for removable cards.
     */
    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> result = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        // A read-only primary is still listed and flagged read-only. The primary counts as
        // internal when it is not removable.
        boolean readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        if (readOnly || Environment.MEDIA_MOUNTED.equals(state)) {
            result.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath(),
                    !Environment.isExternalStorageRemovable(), readOnly, 0, false));
        }
        for (String path : secondaryPaths()) {
            File root = new File(path);
            // Secondary paths are listed even when they are not writable or not a directory. The
            // fourth argument is result.size() taken before the add, which is the entry's own
            // position: the first card gets 1 when the primary is listed and 0 when it is not.
            result.add(new StorageInfo(path, false, !root.canWrite(), result.size(), !root.isDirectory()));
        }
        return result;
    }

    /** The listed secondary paths that are no mounted folder. */
    public static HashSet<String> getUnusualValues() {
        HashSet<String> result = new HashSet<>();
        for (String path : secondaryPaths()) {
            if (!new File(path).isDirectory()) {
                result.add(path);
            }
        }
        return result;
    }

    /**
     * Reads SECONDARY_STORAGE on every call and splits it on colons. Empty pieces, such as those
     * from "a::b" or a trailing colon, are dropped, and an unset variable gives an empty list.
     */
    private static List<String> secondaryPaths() {
        List<String> paths = new ArrayList<>();
        String listed = System.getenv("SECONDARY_STORAGE");
        if (listed != null) {
            for (String path : listed.split(":")) {
                if (!path.isEmpty()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }
}

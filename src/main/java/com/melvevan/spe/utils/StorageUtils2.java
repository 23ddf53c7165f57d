package com.melvevan.spe.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The storage volumes: the primary shared storage, then each path that SECONDARY_STORAGE lists
 * (colon-separated), as the system sets it for removable cards.
 */
public class StorageUtils2 {

    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> result = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        boolean readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        if (readOnly || Environment.MEDIA_MOUNTED.equals(state)) {
            result.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath(),
                    !Environment.isExternalStorageRemovable(), readOnly, 0, false));
        }
        for (String path : secondaryPaths()) {
            File root = new File(path);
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

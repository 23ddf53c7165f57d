/*
 * Persists the Scheduler list as one Java-serialized ArrayList in a schedulers.s file under the
 * app's data directory. It also answers whether any stored scheduler is activated or running. Each
 * query reads the whole file again, so it sees the last save but pays for a full deserialization
 * every time. I/O and class-loading failures are only printed.
 */
package com.melvevan.spe.utils;

import android.content.Context;

import com.melvevan.spe.actions.autoactions.actions.scheduler.Scheduler;
import com.melvevan.spe.data.AppDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SchedulerStorage {

    /**
     * Returns an empty list when the file is absent or any read step fails, because sl is replaced
     * only after readObject succeeds.
     */
    public static ArrayList<Scheduler> loadSchedulers(Context context) {
        ArrayList<Scheduler> sl = new ArrayList<Scheduler>();
        File f = new File(AppDataManager.getDataDir(context) + "/schedulers.s");
        if (f.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(f));
                sl = (ArrayList<Scheduler>) ois.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sl;
    }

    /**
     * Overwrites the file with the whole list. Scheduler must be Serializable; otherwise
     * writeObject throws NotSerializableException, which is caught here as an IOException and only
     * printed.
     */
    public static void saveSchedulers(Context ctx, ArrayList<Scheduler> sl) {

        String ss = "";
        for (Scheduler s : sl) {
            ss += "task "+s.getId()+", fallback="+s.getRingtoneUri()+"# ";
        }
        
        File f = new File(AppDataManager.getDataDir(ctx) + "/schedulers.s");
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(f));
            if (!f.exists()) {
                f.createNewFile();
            }
            oos.writeObject(sl);
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasSchedulersFile(Context ctx) {
        File f = new File(AppDataManager.getDataDir(ctx) + "/schedulers.s");
        return f.exists();
    }

    /**
     * True when at least one stored scheduler is activated; an empty, missing or unreadable file
     * gives false.
     */
    public static boolean hasEnabledScheduler(Context ctx) {
        ArrayList<Scheduler> ss = loadSchedulers(ctx);
        if(ctx != null) {
            for (Scheduler s : ss) {
                if(s.isActivated()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like hasEnabledScheduler but tests isRunning, so it reports whether any stored
     * scheduler is currently running.
     */
    public static boolean hasPendingScheduler(Context ctx) {
        ArrayList<Scheduler> ss = loadSchedulers(ctx);
        if(ctx != null) {
            for (Scheduler s : ss) {
                if(s.isRunning()){
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Stand-in for the root tools' checks (root available, root access given), a device capability
 * that answers from the machine it runs on: the su program that the system property spe.su names,
 * else the su found on the PATH.
 */
package com.melvevan.spe.booster.appboost.b.b;

import java.io.File;
import java.io.InputStream;

public class RootTools {

    /** The su program to run, or null when there is none. */
    public static String su() {
        String su = System.getProperty("spe.su", "su");
        if (su.contains(File.separator))
            return new File(su).canExecute() ? su : null;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, su).canExecute())
                return new File(dir, su).getPath();
        }
        return null;
    }

    /** Root is available: there is an su to run. */
    public static boolean isRootAvailable() {
        return su() != null;
    }

    /** Root access is given: su runs a command as user 0. */
    public static boolean isAccessGiven() {
        String su = su();
        if (su == null)
            return false;
        try {
            Process process = new ProcessBuilder(su, "-c", "id -u").redirectErrorStream(true).start();
            InputStream out = process.getInputStream();
            String uid = new String(out.readAllBytes()).trim();
            return process.waitFor() == 0 && uid.equals("0");
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Static helpers that switch airplane mode, mobile data, Wi-Fi, Bluetooth and master auto-sync.
 * The setters that return a String build a short code from the state found before the change. That
 * code is "2" when the airplane path ran, "4" when network type 0 was connected, "3" when Wi-Fi
 * was already on, and empty otherwise. The Bluetooth helpers work on the default adapter and need
 * no Context.
 */
package com.melvevan.spe.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectivityToggler {
    public ConnectivityToggler() {
    }

    /**
     * Acts only below API 18 (JELLY_BEAN_MR2); on newer versions nothing is written and the empty
     * string is returned. A state of 1 turns airplane mode on; any other value is written as given
     * and broadcast as off.
     */
    public static String setAirplaneMode(Context context, int state) {
        String retval = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean airplaneOn = isAirplaneModeOn(context);
            if (state == 1) {
                // When airplane mode is already on, the write and broadcast are skipped, but "2"
                // is still returned.
                if (!airplaneOn) {
                    Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", state);
                    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                    intent.putExtra("state", true);
                    context.sendBroadcast(intent);
                }
            } else {
                Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", state);
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                intent.putExtra("state", false);
                context.sendBroadcast(intent);
            }

            // retval is empty here, so appending the int 2 yields "2".
            retval = retval + 2;
        }

        return retval;
    }

    /**
     * Returns "4" when network type 0 is connected before the change, then invokes
     * setMobileDataEnabled through reflection. Any reflective failure is only printed, so the
     * return value does not say whether the switch happened.
     */
    public static String setMobileDataEnabled(Context context, boolean status) {
        String retval = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (isNetworkConnected(context, 0, connectivityManager))
            retval = "4";

        try {
            Class managerClass = ConnectivityManager.class;
            Method method = managerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            method.setAccessible(false);
            method.invoke(connectivityManager, status);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return retval;
    }

    public static void setAutoSync(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    public static boolean getAutoSync() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Any nonzero setting counts as on; a missing setting defaults to 0, which counts as off.
     */
    private static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0 ? true : false;
    }

    /**
     * False when the manager is null, the context is null, no info exists for the type, or the
     * network is not connected.
     */
    private static boolean isNetworkConnected(Context context, int type, ConnectivityManager connectivityManager) {
        NetworkInfo info = null;
        if (connectivityManager != null) {
            info = connectivityManager.getNetworkInfo(type);
        }

        if (context != null && info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static String setWifiEnabled(Context context, boolean state) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String retval = "";
        // The code reflects the state before the change: "3" when Wi-Fi was on, empty otherwise.
        if (wifiManager.isWifiEnabled()) {
            retval = retval + 3;
        }

        wifiManager.setWifiEnabled(state);
        return retval;
    }

    /**
     * Enabling calls enable() unconditionally; disabling calls disable() only when the adapter
     * reports itself enabled.
     */
    public static void setBluetoothEnabled(boolean state) {
        if (state) {
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isEnabled()) {
                adapter.disable();
            }
        }
    }

    /**
     * Returns false when the device has no default adapter.
     */
    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}

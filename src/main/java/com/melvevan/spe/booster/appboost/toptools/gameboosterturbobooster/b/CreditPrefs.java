/*
 * Wraps the private "CREDITVALUE" preferences file, which holds a credit balance, a current mode,
 * a purchase flag and other string and boolean flags. The constructor creates one editor, and
 * every write goes through it. Each setter calls apply, so the change shows in memory at once and
 * reaches disk asynchronously. Credit changes read the "CREDITS" int first and then write the new
 * value back; the int reads as 0 when unset.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Shared Preferences for credit and pref management.
 */
public class CreditPrefs {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * If setup throws, the trace is printed and later calls on this instance meet null fields.
     */
    public CreditPrefs(Context context) {
        try {
            this.context = context;
            preferences = this.context.getSharedPreferences("CREDITVALUE", Context.MODE_PRIVATE);
            Log.e("SP VALUE ", preferences.getInt("CREDITS", 0) + "");
            editor = preferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getCredits() {
        return preferences.getInt("CREDITS", 0);
    }

    public String getString(String pref, String defaultValue) {
        return preferences.getString(pref, defaultValue);
    }

    public void addCredits(int credits) {
        int currentCredit = preferences.getInt("CREDITS", 0);
        editor.putInt("CREDITS", currentCredit + credits);
        editor.apply();
    }

    public boolean getBoolean(String pref, boolean value) {
        return preferences.getBoolean(pref, value);
    }

    public int getCurrentMode() {
        return preferences.getInt("CURRENT_MODE",0);
    }

    /**
     * There is no floor on the result: with 1 credit, spending 3 stores -2.
     */
    public void spendCredits(int credits) {
        int currentCredit = preferences.getInt("CREDITS", 0);
        editor.putInt("CREDITS", currentCredit - credits);
        editor.apply();
    }

    public void putString(String pref, String value) {
        editor.putString(pref, value);
        editor.apply();
    }

    public void putBoolean(String pref, boolean value) {
        editor.putBoolean(pref, value);
        editor.apply();
    }

    public void setCredits(int credit) {
        editor.putInt("CREDITS", credit);
        editor.apply();
    }

    public boolean isBought() {
        return preferences.getBoolean("IS_BUY", false);
    }
    /**
     * Only 0, 1 and 2 are written. Any other value leaves the stored mode as it was, though apply
     * still runs.
     */
    public void setCurrentMode(int mode){
        switch(mode){
            case 0:
                editor.putInt("CURRENT_MODE",0);
                break;
            case 1:
                editor.putInt("CURRENT_MODE",1);
                break;
            case 2:
                editor.putInt("CURRENT_MODE",2);

        }
        editor.apply();
    }
}

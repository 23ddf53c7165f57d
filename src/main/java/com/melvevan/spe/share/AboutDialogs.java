package com.melvevan.spe.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppInfo;

public class AboutDialogs {

    /**
     * The about text is the app's name; showAboutText adds the version after it.
     */
    public static boolean showAbout(Context ctx) {
        // About-text
        String aboutTitle = AppInfo.getAppName(ctx, AppInfo.getAppId(ctx));
        return showAboutText(ctx, aboutTitle);
    }

    /**
     * Shows the dialog immediately. The return value is always false.
     */
    public static boolean showAboutText(final Context ctx, String aboutText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

        // Set dialog icon
        alertDialogBuilder.setIcon(AppInfo.getAppIcon(AppInfo.getAppId(ctx)));

        // Set dialog title
        alertDialogBuilder.setTitle(R.string.about);

        alertDialogBuilder.setInverseBackgroundForced(true);

        String versionName = getVersionName(ctx);

        // We are forced using SpannableString to use the auto-link feature
        SpannableString aboutStringSpan = new SpannableString(aboutText + " " + versionName + "\n" +
                "Copyright \u00A9 1999-2015 \nExamplesoft\n");

        // Set up the TextView, which makes the linkified text clickable
        final TextView message = new TextView(ctx);
        // Linkify must run on the span before setText so web URLs become clickable spans.
        Linkify.addLinks(aboutStringSpan, Linkify.WEB_URLS);

        // Padding is 20 raw pixels on each side, not scaled for density.
        message.setPadding(20, 20, 20, 20);

        // Set the App's message and make the message clickable
        message.setText(aboutStringSpan);
        // Without this movement method, link spans render but taps on them do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        alertDialogBuilder.setView(message);

        // NO Negative Button. Only the Positive button and the Go-Back Hardware button will close this dialog

        // Set close Button
        alertDialogBuilder.setPositiveButton(R.string.close_btn_txt, new CancelClickListener());

        // Create alert dialog
        alertDialogBuilder.show();

        return false;
    }

    /**
     * Reads this package's versionName from the PackageManager.
     */
    private static String getVersionName(Context ctx) {
        PackageInfo pInfo = null;
        try {
            pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        return version;
    }
}

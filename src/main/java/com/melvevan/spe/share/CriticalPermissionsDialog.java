package com.melvevan.spe.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;

/**
 * Shows an app's icon, name and permission text. A tap on the layout or outside it closes the
 * dialog.
 */
public class CriticalPermissionsDialog extends Dialog {

    // The layout which closes the dialog when clicked
    private RelativeLayout allLayout;
    // Shows the icon
    private ImageView appIconView;
    // Shows the app's name
    private TextView appNameView;
    // Shows the permissions
    private TextView permissionsView;

    public CriticalPermissionsDialog(Context context) {
        super(context);
    }

    /**
     * Call only after the dialog has been created, since these views come from the layout set in
     * onCreate.
     */
    public void populate(Drawable appIcon, String appName, String permissionInfo) {
        appIconView = (ImageView) findViewById(R.id.ivAppIcon);
        appNameView = (TextView) findViewById(R.id.tvAppName);
        permissionsView = (TextView) findViewById(R.id.tvPermissions);

        allLayout = (RelativeLayout) findViewById(R.id.reLaAll);


        // Set the drawable
        appIconView.setImageDrawable(appIcon);

        // Set the appname
        appNameView.setText(appName);

        // Set the permission list
        permissionsView.setText(permissionInfo);

        // Now it's safe to bind
        allLayout.setOnClickListener(new CriticalPermissionsCloseListener(this));
    }

    /**
     * On creating the dialog. We define it here in its shape and content<br>
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is removed before setContentView, as requestWindowFeature requires.
        super.onCreate(savedInstanceState);

        // Avoid the title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set & show the view
        this.setContentView(R.layout.dialog_critical_permissions);

        // Can we click outside this dialog in order to exit the dialog
        this.setCanceledOnTouchOutside(true);
    }

}

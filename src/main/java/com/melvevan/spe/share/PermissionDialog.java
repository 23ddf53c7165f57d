/*
 * Step-by-step dialog that leads the user through granting usage access and then permissions. The
 * state given to the constructor is applied in onCreate: bindViews finds the views, then
 * setAskState styles the two step rows and picks the listener for both the next button and the
 * permissions row. Each listener starts the matching settings screen or logging step and dismisses
 * the dialog.
 */
package com.melvevan.spe.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppInfo;
import com.melvevan.spe.utils.ViewUtils;

public class PermissionDialog extends Dialog {

    /**
     * Expected to be 0, 1 or 2; other values leave the step rows unstyled and attach no listener.
     */
    int askState;
    Context context;
    private TextView usageStatsText;
    private TextView permissionsText;
    private Button nextButton;
    private LinearLayout permissionsLayout;
    private ImageView allDoneIcon;
    private ImageView usageStatsIcon;
    private ImageView permissionsIcon;

    public PermissionDialog(Context context, int askWhat) {
        super(context);
        this.context = context;
        this.askState = askWhat;
    }

    private void bindViews() {
        usageStatsText = (TextView) findViewById(R.id.tvUsageStats);
        permissionsText = (TextView) findViewById(R.id.tvPermissions);

        allDoneIcon = (ImageView) findViewById(R.id.imgAllDone);
        permissionsIcon = (ImageView) findViewById(R.id.imgPermissionsActive);
        usageStatsIcon = (ImageView) findViewById(R.id.imgUsageStatsActive);

        nextButton = (Button) findViewById(R.id.btnNext);
        permissionsLayout = (LinearLayout) findViewById(R.id.liLaPermissions);
    }

    /**
     * Styles one step row: 0 shows it as the current step (black text, next icon), 1 as waiting
     * (grey text, warning icon), and 2 hides it. Case 2 falls through to the default case, which
     * does nothing more. Both views are animated afterwards, even when hidden.
     */
    private void applyStepState(int askWhat, TextView text, ImageView icon) {

        switch (askWhat) {
            case 0:
                text.setTextColor(context.getResources().getColor(R.color.black));
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_next_white));
                break;
            case 1:
                text.setTextColor(context.getResources().getColor(R.color.white_grey));
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_permission_warning));
                break;
            case 2:
                text.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);

            default:
                break;
        }

        ViewUtils.animateClick(getContext(), text, true);
        ViewUtils.animateClick(getContext(), icon, false);

    }

    public void setAskState(int state) {
        Log.d("%%%", "askWhat = " + state);
        // State 0 makes usage stats current and permissions waiting. State 1 keeps usage stats
        // current and hides permissions. State 2 hides usage stats and makes permissions current.
        if (state == 0)
        {
            applyStepState(0, usageStatsText, usageStatsIcon);
            applyStepState(1, permissionsText, permissionsIcon);
            setNextClickListener(new OpenUsageSettingsListener(this));
        } else if (state == 1)
        {
            applyStepState(0, usageStatsText, usageStatsIcon);
            applyStepState(2, permissionsText, permissionsIcon);
            setNextClickListener(new OpenUsageSettingsContextListener(this));
        } else if (state == 2)
        {
            applyStepState(2, usageStatsText, usageStatsIcon);
            applyStepState(0, permissionsText, permissionsIcon);
            setNextClickListener(new LogPermissionsClickListener(this));
        }

        // Always hidden here, whatever the state.
        allDoneIcon.setVisibility(View.GONE);
    }

    // Set the click listener for the "next"-button and the permission-layout
    public void setNextClickListener(View.OnClickListener listener) {
        // The same listener goes on both views, so tapping the row or the button does the same
        // thing.
        ViewUtils.animateClick(getContext(), nextButton, false);
        permissionsLayout.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside do not close this dialog; only the step listeners dismiss it.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_permission);

        setTitle(AppInfo.getAppName(context, 0));

        // Views have to be bound after setContentView and before setAskState, which uses them.
        bindViews();
        setAskState(askState);

    }


}

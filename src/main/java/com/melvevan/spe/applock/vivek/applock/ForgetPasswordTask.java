/*
 * Emails the activity's generated confirmation code in the background while a progress dialog is
 * shown. onPreExecute shows the dialog on the UI thread, and doInBackground builds and sends the
 * mail through GmailSender. onPostExecute then dismisses the dialog.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.melvevan.spe.R;

class ForgetPasswordTask extends AsyncTask<Void, Void, String> {

    final ForgetPasswordActivity activity;
    ProgressDialog progressDialog;

    ForgetPasswordTask(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return sendConfirmationMail(arg0);
    }

    protected String sendConfirmationMail(Void... arg0) {
        GmailSender sender = new GmailSender("sender@mail.example", "PASSWORD_PLACEHOLDER");
        // The address saved under "mail", or "none" if nothing is saved, is used both as the
        // extra-recipient list and as the TO address.
        sender.setExtraRecipients(new String[]{this.activity.prefs.getString("mail", "none")});
        sender.setRecipient(this.activity.prefs.getString("mail", "none"));
        sender.setSender("sender@mail.example");
        sender.setSubject(activity.getString(R.string.mail_title));
        sender.setBody(activity.getString(R.string.your_confirmation_code)+ " " + activity.generatedCode);
        // A failed send is only printed, and the task still returns its fixed string, so the
        // dialog closes the same way whether or not the mail was sent.
        try {
            sender.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "You are at PostExecute";
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        Log.d("PreExceute", "On pre Exceute......");
    }

    @Override
    protected void onPostExecute(String result) {
        dismissDialog(result);
    }

    protected void dismissDialog(String result) {
        progressDialog.dismiss();
    }
}

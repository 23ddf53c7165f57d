/*
 * Runs the junk scan off the UI thread and shows its progress. doInBackground calls
 * JunkUtils.scanJunk with the activity's installed packages and selected storage folders, passing
 * itself so the scan can report progress, and stores the result in JunkFinderActivity.junkFiles.
 * onPreExecute shows the progress views, each update rewrites the progress text, and onPostExecute
 * hides the bar and asks the activity to refresh the list and show the results.
 */
package com.melvevan.spe.actions.junkfinder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;

public class ScanTask extends AsyncTask<Void, ScanProgress, Void> {
    final JunkFinderActivity activity;
    TextView progressText;
    
    public ScanTask(JunkFinderActivity activity) {
        this.activity = activity;
        progressText = ((TextView)activity.findViewById(R.id.tvProgressUpdate));
    }
    
    @Override
    protected Void doInBackground(Void... args) {
        return scan(args);
    }
    
    private Void scan(Void... args) {
        JunkFinderActivity.junkFiles = JunkUtils.scanJunk(activity.getActivity(),
                activity.installedPackages,
                activity.getSelectedStorages(), this);
        return null;
    }

    /**
     * publishProgress is protected in AsyncTask; this public wrapper lets JunkUtils report through
     * the task, and AsyncTask delivers each report to onProgressUpdate on the UI thread.
     */
    public void reportProgress(ScanProgress progress) {
        publishProgress(progress);
    }
    
    @Override
    protected void onPreExecute() {
    	activity.progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onProgressUpdate(ScanProgress... values) {
    	showProgress(values);
    }
    
    @Override
    protected void onPostExecute(Void v) {
        showResult(v);
    }

    protected void showResult(Void v) {
        activity.progressBar.setVisibility(View.GONE);
        activity.refreshList();
        activity.showResults();
    }
    
    protected void showProgress(ScanProgress... values) {
        super.onProgressUpdate(values);
        // Phase 0 shows the scanned count and the found count on two lines, each followed by its
        // resource string. Any other phase shows the almost-done text.
        if (values[0].phase == 0)
            progressText.setText(values[0].scannedCount + " "
                 + activity.getString(R.string.files_scanned)
                 + "\n" + values[0].foundCount + " "
                 + activity.getString(R.string.files_found));
        else
            progressText.setText(activity.getString(R.string.almost_done)); 
    }
    
}

/*
 * Loads the launchable apps off the UI thread and then swaps the loading screen for the list.
 * doInBackground calls buildAppAdapter on the worker thread. That scan filters and sorts the
 * installed apps and reports each kept app through publishProgress, which onProgressUpdate shows
 * as text. The adapter is stored in the activity's appAdapter field. onPostExecute then hides the
 * loading views and attaches the adapter on the UI thread.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import com.melvevan.spe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class AppLoadTask extends AsyncTask {

   public AppListViewActivity ownerActivity;
   final AppListViewActivity activity;

   public AppLoadTask(AppListViewActivity activity, AppListViewActivity owner) {
      this.activity = activity;
      this.ownerActivity = owner;
   }

   /**
    * Keeps only apps that have a launch intent. The counter includes every app scanned, so keeping
    * the 3rd of 120 apps reports "3 / 120". Progress is published only when an app is kept. An app
    * whose lookup throws is logged and skipped, and the counter still advances.
    */
   private List collectLaunchableApps(List data) {
      List list = new ArrayList();
      Iterator applications = data.iterator();
      int sizeOfData = data.size();
      int currentNumber = 0;
      while(applications.hasNext()) {
         ApplicationInfo current = (ApplicationInfo) applications.next();
         try {
            if(activity.packageManager.getLaunchIntentForPackage(current.packageName) != null) {
               list.add(current);
               // Sorts the whole list by display label after each add, so it is always in label
               // order.
               Collections.sort(list,  new ApplicationInfo.DisplayNameComparator(activity.packageManager));
               publishProgress(new String[] {"" + (currentNumber + 1) + " / " + String.valueOf(sizeOfData)});
            }

         } catch(Exception e) {
            e.printStackTrace();
         }
         ++currentNumber;
      }
      return list;
   }

   protected Void buildAppAdapter(Void ... paramsss) {
      List installedApps = collectLaunchableApps(activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
      // Built on the worker thread but attached to the list only in onLoadFinished, on the UI
      // thread.
      activity.appAdapter = new AppListAdapter(activity, R.layout.app_row, installedApps);
      return null;
   }

   protected void onLoadFinished(Void result) {
      WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
      // Clears the fullscreen flag so the status bar returns along with the list.
      attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      activity.getWindow().setAttributes(attributes);

      activity.findViewById(R.id.surfaceView1).invalidate();
      activity.findViewById(R.id.surfaceView1).destroyDrawingCache();

      activity.findViewById(R.id.surfaceView1).setVisibility(View.GONE);
      activity.findViewById(R.id.rela123).setVisibility(View.GONE);
      activity.loadingIcon.setVisibility(View.GONE);
      activity.loadingAnimation.stop();
      activity.setListAdapter(activity.appAdapter);

      // An IllegalArgumentException from showAppList or the base call is caught and dropped. The
      // adapter is already attached by then.
      try {
         activity.showAppList();
         super.onPostExecute(result);
      } catch (IllegalArgumentException localIllegalArgumentException) {
      }
   }

   protected void showLoadProgress(String... paramsArray) {
      super.onProgressUpdate(paramsArray);
      // paramsArray[0] is the "current / total" string built in collectLaunchableApps.
      activity.loadedAppsText.setText("Loading Apps " + paramsArray[0].toString());
   }

   @Override
   protected Object doInBackground(Object[] params) {
      // execute() on the raw type hands in an Object[], which is no Void[]: nothing is passed on.
      return buildAppAdapter();
   }

   @Override
   protected void onCancelled() {
      super.onCancelled();
   }

   @Override
   protected void onPostExecute(Object o) {
      // The Void cast holds because buildAppAdapter always returns null.
      onLoadFinished((Void) o);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      // The only publishProgress call passes a String[], which varargs forward as the array
      // itself, so this cast holds.
      showLoadProgress((String[]) values);
   }
}

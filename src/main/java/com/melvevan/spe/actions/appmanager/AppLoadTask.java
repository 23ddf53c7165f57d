/*
 * Loads installed packages off the main thread for AppManagerActivity and then builds its list UI.
 * The background step resets the activity's entry collections and reads the whitelist; in privacy
 * mode it also reads the not-suspicious list into selectedPackages. It then turns each package
 * into an entry through the activity, publishing a counter label per package. onPostExecute runs
 * on the main thread afterwards: it hides the loading views, creates an AppListAdapter from the
 * entries and the saved whitelist, and adjusts the header for privacy or whitelist mode. The task
 * reads and writes the activity's fields directly.
 */
package com.melvevan.spe.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.MemoryCleaner;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AppLoadTask extends AsyncTask<Void, AppEntry, Void> {

	final AppManagerActivity activity;

	AppLoadTask(AppManagerActivity appManager) {
		this.activity = appManager;
	}

	@Override
	protected Void doInBackground(Void... params) {
		loadApps();
		return null;
	}

	private void loadApps() {
		// Fresh collections on every run, so a repeated load does not add to earlier results.
		activity.appEntries = new ArrayList<>();
		activity.entriesByPackage = new HashMap<>();

		PackageManager manager = activity.getPackageManager();
		List<PackageInfo> installedPackages =
				MemoryCleaner.getInstalledPackages(activity.getActivity());

		// load whitelist to check for apps that are on whitelist.
		activity.savedPackages = AppDataManager.readWhitelist(activity.getActivity());

		// A missing whitelist becomes an empty list, because the adapter and the whitelist toggle
		// add to and remove from it directly.
		if (activity.savedPackages == null) {
			activity.savedPackages = new ArrayList<>();
		}

		if (activity.privacyMode) {
			// A read failure is only logged; the null check below then falls back to an empty
			// selection.
			try {
				activity.selectedPackages = AppDataManager.readNotSuspicious(activity.appContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (activity.selectedPackages == null) {
				activity.selectedPackages = new ArrayList<>();
			}
		}

		int installedPkgCount = installedPackages.size();

		activity.riskyAppCount = 0;
		// The counter starts at 1, so the label reads "3 / 120" for the third of 120 packages and
		// "120 / 120" for the last.
		int i = 1;
		for (PackageInfo packageInfo : installedPackages) {
			// The cache size passed from here is always 0.
			long cacheSize = 0;
			// Progress label shows "current / total"
			publishProgress(new AppEntry(activity.createAppEntry(packageInfo, manager, cacheSize),
					i + " / " + installedPkgCount));
			i++;
		}

		// Outside privacy mode, the stored installed-apps size statistic is reset to 0 and saved.
		if (!activity.privacyMode) {
			StatsStore stats = new StatsStore(activity.getActivity());
			stats.setInstalledAppsSize(0L);
			stats.saveStats(false);
		}
	}

	@Override
	protected void onProgressUpdate(AppEntry... values) {
		super.onProgressUpdate(values);
		// Runs on the main thread, and only the first published value's label is shown.
		activity.loadedAppsText.setText("Loading Apps " + values[0].getLabel());
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Void v) {
		WindowManager.LayoutParams params;
		params = activity.getWindow().getAttributes();
		// Clears only the fullscreen bit and keeps every other window flag.
		params.flags = params.flags &~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		activity.getWindow().setAttributes(params);

		activity.backLayout.setBackgroundColor(activity.getResources()
				.getColor(R.color.white_grey));
		activity.backgroundView.invalidate();
		activity.backgroundView.destroyDrawingCache();
		activity.backgroundView.setVisibility(View.GONE);
		activity.loadingAnimation.stop();
		LinearLayout l = (LinearLayout) activity.findViewById(R.id.lilawrapper);
		l.setVisibility(View.GONE);
		activity.loadingAnimation.stop();

		// The adapter filters and sorts appEntries itself and wires the buttons inside
		// selectedAppsBar, so that bar must be in the layout before this call.
		activity.adapter = new AppListAdapter(activity.getActivity(),
				activity.appEntries,
				activity.sortMode,
				activity.filterMode,
				activity.savedPackages,
				activity.selectedAppsBar);
		activity.appList.setAdapter(activity.adapter);
		activity.loadingImage.setVisibility(View.GONE);
		activity.loadedAppsText.setVisibility(View.GONE);
		activity.loadingImageBig.setVisibility(View.GONE);
		activity.sortLayout.setVisibility(View.VISIBLE);
		activity.tabScroller.setVisibility(View.VISIBLE);

		// Outside privacy mode the spinners are hidden and the activity is told about the loaded
		// list; in privacy mode the privacy header is built instead.
		if (!activity.privacyMode) {
			activity.filterSpinner.setVisibility(View.GONE);
			activity.sortSpinner.setVisibility(View.GONE);
			activity.onListChanged(activity.appEntries);
		} else {
			activity.setupPrivacyHeader();
		}

		activity.appList.setVisibility(View.VISIBLE);
		activity.selectedAppsBar.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.reLaTitle).setVisibility(View.VISIBLE);

		ViewUtils.setupTitleBar(activity.getActivity(),
				activity.findViewById(R.id.reLaTitle), activity.getActivity());

		// This is the same delete-all button the adapter already wired; in whitelist mode its icon
		// and listener are replaced below.
		activity.filterButton = (ImageButton) activity.selectedAppsBar
				.findViewById(R.id.btnDeleteAll);

		// Whitelist mode shows a centred custom toast, hides the sorting and filtering controls
		// and retitles the screen.
		if (AppManagerActivity.whitelistMode) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast_2,
					(ViewGroup)activity.findViewById(R.id.lele));
			Context context = activity.getApplicationContext();
			Toast toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setView(layout);
			toast.show();

			activity.findViewById(R.id.clcl).setVisibility(View.GONE);
			activity.findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
			activity.findViewById(R.id.sortlila).setVisibility(View.GONE);
			activity.findViewById(R.id.divider).setVisibility(View.GONE);

			activity.filterButton.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.ic_whitelist_add));
			activity.filterButton.setOnClickListener(new DeleteAllClickListener(this));
			activity.sortSpinner.setVisibility(View.INVISIBLE);
			activity.filterSpinner.setVisibility(View.INVISIBLE);
			TextView title = (TextView) activity.findViewById(R.id.tvTitle);
			title.setText(activity.appContext.getString(R.string.whitelist));
		}
	}
}

/*
 * Lets the user edit the one-click clean-up options and the app whitelist. Each onResume reloads
 * the settings and whitelist through AppDataManager and rebuilds the views and adapter, so changes
 * made in AppManagerActivity show up on return. Each onPause writes back what changed: the
 * checkboxes only when one of them differs from the stored settings, and the whitelist only when
 * the adapter reports a change.
 */
package com.melvevan.spe.actions.oneclicksettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.github.clans.fab.FloatingActionButton;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class OneClickCleanUpSettingsActivity extends Activity {
	private CheckBox cleanCacheBox, endAppsBox, whitelistBox;
	private ListView whitelistView;
	private Button addAppsButton;
	/**
	 * Package names read in onResume; the adapter shows this same list.
	 */
	private ArrayList whitelist;

	/**
	 * Needs settings, context and whitelist to be set first, which onResume does before calling
	 * it.
	 */
	private void initViews() {

		// plusButton.
		fab = (FloatingActionButton) findViewById(R.id.fabb);
		fab.setOnClickListener(new FabClickListener(this));

		cleanCacheBox = (CheckBox) findViewById(R.id.cbCleanCache);
		endAppsBox = (CheckBox) findViewById(R.id.cbEndApps);
		whitelistBox = (CheckBox) findViewById(R.id.cbUseWhitelist);
		whitelistView = (ListView) findViewById(R.id.lvWhitelist);
		addAppsButton = (Button) findViewById(R.id.btnAddMoreApps);

		// Update the view with saved settings.
		cleanCacheBox.setChecked(settings.isOneClickCleanCacheChecked());
		endAppsBox.setChecked(settings.isOneClickEndAppsChecked());
		whitelistBox.setChecked(settings.isUseWhitelistChecked());

		addAppsButton.setOnClickListener(new AddAppsClickListener(this));
		whitelistView.setAdapter(new WhitelistAdapter(context, whitelist));

		// The empty-list text is shown only when the whitelist has no packages.
		if (whitelistView.getAdapter().getCount() < 1) {
			findViewById(R.id.tvEmptyList).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tvEmptyList).setVisibility(View.GONE);
		}

		ViewUtils.setupTitleBar(this, findViewById(R.id.reLaTitle), this);
	}

	@SuppressWarnings("unchecked")
	private void saveSettings() {
		if (cleanCacheBox.isChecked() != settings.isOneClickCleanCacheChecked()
				|| endAppsBox.isChecked() != settings.isOneClickEndAppsChecked()
				|| whitelistBox.isChecked() != settings.isUseWhitelistChecked()) {
			settings.setOneClickCleanCacheChecked(cleanCacheBox.isChecked());
			settings.setOneClickEndAppsChecked(endAppsBox.isChecked());
			settings.setUseWhitelistChecked(whitelistBox.isChecked());
			settings.saveSettings(context);
		}
		// Only packages whose state is true are kept. A package with no entry in the map, such as
		// one whose row was never drawn, is dropped. For example, whitelist [a, b, c] with states
		// {a: true, b: false} saves [a].
		if (((WhitelistAdapter) whitelistView.getAdapter()).isChanged()) {
			HashMap m = ((WhitelistAdapter) whitelistView.getAdapter()).getCheckedStates();
			ArrayList newApps = new ArrayList();
			Iterator iterator = whitelist.iterator();
			do {
				if (!iterator.hasNext())
					break;
				String packageName = (String) iterator.next();
				if (m.get(packageName) != null && ((Boolean) m.get(packageName)).booleanValue()) {
					Log.d("PO (OCCUSA)", "!= null " + packageName);
					newApps.add(packageName);
				}
			} while (true);
			AppDataManager.saveWhitelist(newApps, context);
		}
	}

	private AppDataManager settings;

	Context context;

	private FloatingActionButton fab;

	/**
	 * Views are not bound here; that waits for onResume, because it needs the loaded settings.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_click_clean_up_settings);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Depends on onResume having run, since saveSettings reads the views and settings set up
	 * there.
	 */
	public void onPause() {
		saveSettings();
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		settings = new AppDataManager();
		settings.loadSettings(this);
		context = this;
		whitelist = AppDataManager.readWhitelist(context);
		initViews();
	}
}

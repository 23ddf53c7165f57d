/*
 * Screen for choosing which packages go into the autostart list and whether to end everything on
 * boot. Each onResume reloads the settings and the saved list, then rebuilds the adapter and its
 * listeners in initViews. Each onPause writes the adapter's selection back through AppDataManager,
 * and saves the end-everything flag only when the box differs from the stored value. settings is
 * created in onResume and read in onPause, so the code relies on that lifecycle order.
 */
package com.melvevan.spe.actions.autostartmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.AppDataManager;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Autostart Manager activity.
 */
public class AutoStartManagerActivity extends Activity {

	AutoStartAdapter adapter;
	private CheckBox showAllBox;
	private CheckBox endEverythingBox;
	private AppDataManager settings;
	private ArrayList selectedPackages;
	private Context context;
	ListView appListView;
	private void initViews() {
		try{
		 appListView =((ListView) findViewById(R.id.lvAutoStart));
		showAllBox = (CheckBox) findViewById(R.id.cbShowAllApps);
		endEverythingBox = (CheckBox) findViewById(R.id.cbEndEverything);

		// Built again on every resume from the list just read in onResume.
		adapter = new AutoStartAdapter(this, selectedPackages);
		// The list follows the show-all box, which keeps its state when the screen returns.
		adapter.filterUserApps(showAllBox.isChecked());
		appListView.setAdapter(adapter);

		showAllBox.setOnCheckedChangeListener(new ShowAllCheckListener(this));
		// Shows the stored flag; onPause compares the box against it to decide whether to save.
		endEverythingBox.setChecked(settings.isEndEverythingOnAutoStart());
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
		}

	private void saveSelection() {
		try{
		// This is the list the adapter was built with, unless that list was null and the adapter
		// made its own.
		selectedPackages = adapter.getEnabledPackages();
		AppDataManager.saveAutostartList(selectedPackages,this);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
		}
	
	@TargetApi(21)
	public void setStatusColor(int color)
	{
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(color);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
		super.onCreate(savedInstanceState);
		// Runs only on API 21 and up, matching the TargetApi on setStatusColor. The color is an
		// int extra of the launching intent, 0 if absent.
		if (android.os.Build.VERSION.SDK_INT > 20)
		{
			this.setStatusColor(getIntent().getIntExtra("com.example.droid.optimizer.color",0));
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.autostart_manager);
		context = this;
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
		}

	@Override
	protected void onPause() {
		super.onPause();
		try{
		saveSelection();
		if (settings.isEndEverythingOnAutoStart() != endEverythingBox.isChecked()) {
			settings.setEndEverythingOnAutoStart(endEverythingBox.isChecked());
			settings.saveSettings(context);
		}
	} catch (Exception e)
	{
		e.printStackTrace();
	}
		}

	@Override
	public void onResume() {
		super.onResume();
		try {
		settings = new AppDataManager();
		settings.loadSettings(context);
		selectedPackages = AppDataManager.readAutostartList(this);

		initViews();

		
        ViewUtils.setupTitleBar(this, this.findViewById(R.id.reLaTitle) , this);
		
	} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

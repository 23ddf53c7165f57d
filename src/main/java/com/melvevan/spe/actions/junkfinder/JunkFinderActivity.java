/*
 * Runs the junk finder screen. The scan button starts a ScanTask, showResults reveals the list and
 * filters, and refreshList rebuilds the expandable list from the static junkFiles, split into app
 * cache, OBB, old APK and big-file groups. The size spinner and the media checkboxes feed the
 * big-file filter, and the storage checkboxes decide which paths getSelectedStorages returns.
 * Static fields keep scan results, expanded groups, scroll position and deletion totals beyond one
 * activity instance, and onDestroy adds the deleted megabytes to StatsStore.
 */
package com.melvevan.spe.actions.junkfinder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.StorageInfo;
import com.melvevan.spe.utils.StorageUtils;
import com.melvevan.spe.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Junk finder activity class with most of activity logic.
 */
public class JunkFinderActivity extends Activity {

	/**
	 * Maps package name to icon; PackageLoader fills it on its own thread, and each
	 * JunkListAdapter receives it.
	 */
	public static HashMap appInfoCache = new HashMap();
	public static ScanTask currentScanTask;
	static ArrayList junkFiles;
	/**
	 * Indices of expanded groups written one after another as decimal text; for example, groups 0
	 * and 2 give 02.
	 */
	protected static String expandedGroups = "";
	protected static int scrollPosition = 0;
	/**
	 * Running totals from DeleteClickListener; being static, they outlive this activity instance.
	 */
	static int deletedCount = 0;
	static long deletedBytes = 0;
	JunkListAdapter junkAdapter;
	ProgressBar progressBar;
	TextView deletedText;
	Button scanButton;
	ExpandableListView junkListView;
	Spinner sizeSpinner;
	private ImageButton deleteButton;
	private CheckBox musicCheckBox;
	private CheckBox picturesCheckBox;
	private CheckBox videoCheckBox;
	List installedPackages;
	/**
	 * Set by showResults; until then, spinner changes do not rebuild the list.
	 */
	boolean scanned = false;
	private LinearLayout storageLayout;
	private ArrayList storages;
	/**
	 * True when fewer than two distinct storages were found; in that case no storage checkboxes
	 * exist.
	 */
	private boolean singleStorage = false;
	private ArrayList storageCheckBoxes;

	/**
	 * Maps a size spinner position to a byte threshold: positions 0 to 3 give 3, 5, 10 and 50 MiB,
	 * and any other value gives 100 MiB. For example, position 2 gives 10 * 1024 * 1024 =
	 * 10,485,760 bytes, and -1 (nothing selected) falls through to 100 MiB.
	 */
	private int sizeThresholdBytes(int pos) {
		if (pos == 0) {
			return 3 * 1024 * 1024;
		}
		if (pos == 1) {
			return 5 * 1024 * 1024;
		}
		if (pos == 2) {
			return 10 * 1024 * 1024;
		}
		if (pos == 3) {
			return 50 * 1024 * 1024;
		}
		return 100 * 1024 * 1024;
	}

	private void bindListeners() {

		ScanClickListener scanClick = new ScanClickListener(this);

		scanButton.setOnClickListener(scanClick);

		sizeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

		deleteButton.setOnClickListener(new DeleteClickListener(this));

		// One listener instance serves all three media boxes.
		FilterCheckListener checkListener = new FilterCheckListener(this);
		musicCheckBox.setOnCheckedChangeListener(checkListener);
		picturesCheckBox.setOnCheckedChangeListener(checkListener);
		videoCheckBox.setOnCheckedChangeListener(checkListener);
	}

	private void setupStorageChoices() {
		storageLayout = (LinearLayout) findViewById(R.id.lilaSelectStorages);
		List allStorages = StorageUtils.getStorageList();

		storages = new ArrayList();

		for (StorageInfo storageInfo : (List<StorageInfo>) allStorages) {

			// Excluded storages are dropped and any path seen earlier is skipped, so each path
			// appears once.
			if (!storageInfo.excluded) {
				boolean add = true;
				for (StorageInfo included : (ArrayList<StorageInfo>) storages) {
					if (storageInfo.path.equals(included.path)) {
						add = false;
						break;
					}
				}
				if (add) {
					storages.add(storageInfo);
				}
			}
		}

		// With zero or one storage, no selection row is shown, and getSelectedStorages returns
		// that single path or nothing.
		if (storages.size() < 2) {
			singleStorage = true;

		} else {
			singleStorage = false;
			storageLayout.setVisibility(View.VISIBLE);
			storageCheckBoxes = new ArrayList();
			LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (StorageInfo info : (ArrayList<StorageInfo>) storages) {

				CheckBox storageCheckBox = new CheckBox(getActivity());
				storageCheckBox.setText(info.getLabel());
				// The tag holds the path that getSelectedStorages reads back.
				storageCheckBox.setTag(info.path);

				// Replaces the default check mark with the style_checkbox drawable on the left
				// side.
				storageCheckBox.setButtonDrawable(null);
				storageCheckBox.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.style_checkbox), null, null,
						null);
				storageCheckBox.setLayoutParams(rp);
				storageCheckBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

				// Every storage starts out selected.
				storageCheckBox.setChecked(true);

				storageLayout.addView(storageCheckBox);
				storageCheckBoxes.add(storageCheckBox);

			}
		}
	}

	/**
	 * Returns the storage paths to scan: the only one in single mode, otherwise the tags of the
	 * checked boxes, which is empty if all are unchecked.
	 */
	final ArrayList getSelectedStorages() {
		ArrayList result = new ArrayList();

		if (singleStorage) {
			if (storages.size() > 0) {
				result.add(((StorageInfo) storages.get(0)).path);
			}

		} else {
			for (CheckBox cb : (ArrayList<CheckBox>) storageCheckBoxes) {
				if (cb.isChecked()) {
					result.add(cb.getTag().toString());
				}
			}
		}
		return result;
	}

	private void saveExpandedState() {
		expandedGroups = "";

		for (int i = 0; i < junkListView.getCount(); i++) {
			if (junkListView.isGroupExpanded(i)) {
				expandedGroups += i;
			}
		}
		// Vertical scroll offset that refreshList reapplies after rebuilding.
		scrollPosition = junkListView.getScrollY();

	}

	private void restoreExpandedState() {
		// A null adapter gives zero groups, so nothing is expanded before any adapter exists.
		for (int i = 0; i < (junkAdapter == null ? 0 : junkAdapter.getGroupCount()); i++) {
			// A group is expanded when its index appears in the saved text; for example, 02
			// expands groups 0 and 2.
			if (expandedGroups.contains("" + i)) {
				// The animated expandGroup overload exists from API 14 on; older versions use the
				// plain one.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					junkListView.expandGroup(i, true);
				} else {
					junkListView.expandGroup(i);
				}
			}
		}

	}

	final void startScan() {
		currentScanTask = new ScanTask(this);
		currentScanTask.execute();
	}

	final void refreshList() {
		// Must run before the adapter is replaced, because a new adapter starts with every group
		// collapsed.
		saveExpandedState();

		junkAdapter = new JunkListAdapter(getActivity(), junkListView, appInfoCache, (TextView) findViewById(R.id.tvCheckedMB));

		// App cache entries are grouped by JunkUtils, while OBB and old APK files are plain type
		// filters over the same junkFiles.
		ArrayList cachedFiles = JunkUtils.groupCacheFiles(this, JunkFile.TYPE_APP_JUNK, junkFiles);

		ArrayList obbFiles = JunkUtils.filterByType(JunkFile.TYPE_OBB_FILES, junkFiles);

		ArrayList apkFiles = JunkUtils.filterByType(JunkFile.TYPE_OLD_APKS, junkFiles);

		// Big files are filtered by the spinner threshold and the three media boxes.
		junkAdapter.setGroups(cachedFiles, obbFiles, apkFiles, JunkUtils.filterBigFiles(getActivity(), junkFiles,
				sizeThresholdBytes(sizeSpinner.getSelectedItemPosition()), musicCheckBox.isChecked(),
				picturesCheckBox.isChecked(), videoCheckBox.isChecked()));

		ArrayList bigFiles = JunkUtils.filterBigFiles(getActivity(), junkFiles,
				sizeThresholdBytes(sizeSpinner.getSelectedItemPosition()), musicCheckBox.isChecked(),
				picturesCheckBox.isChecked(), videoCheckBox.isChecked());

		junkAdapter.setBigFiles(bigFiles);
		junkListView.setAdapter(junkAdapter);
		// Expansion is restored after setAdapter, and then the saved scroll offset is applied.
		restoreExpandedState();
		junkListView.scrollTo(0, scrollPosition);
	}

	final void showResults() {
		junkListView.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		musicCheckBox.setVisibility(View.VISIBLE);
		picturesCheckBox.setVisibility(View.VISIBLE);
		videoCheckBox.setVisibility(View.VISIBLE);
		sizeSpinner.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
		View update = findViewById(R.id.tvProgressUpdate);
		update.setVisibility(View.GONE);

		// Scrolls to the offset the adapter keeps in scrollY.
		junkListView.scrollTo(0, junkAdapter.scrollY);
		// From now on, spinner selections rebuild the list.
		scanned = true;
	}

	Activity getActivity() {
		return this;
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
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which Android enforces by throwing
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs only on API 21 and up, as setStatusColor targets; the color is an int extra of the
		// starting intent, 0 if absent.
		if (android.os.Build.VERSION.SDK_INT > 20)
		{
			this.setStatusColor(getIntent().getIntExtra("com.example.droid.optimizer.color",0));

		}
		setContentView(R.layout.junk_finder);

		junkListView = (ExpandableListView) findViewById(R.id.listJunkFiles);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scanButton = (Button) findViewById(R.id.btnFindJunkFiles);
		sizeSpinner = (Spinner) findViewById(R.id.spinBigNumber);
		deleteButton = (ImageButton) findViewById(R.id.btnDeleteCheckedFiles);
		musicCheckBox = (CheckBox) findViewById(R.id.cbShowMusic);
		picturesCheckBox = (CheckBox) findViewById(R.id.cbShowPictures);
		videoCheckBox = (CheckBox) findViewById(R.id.cbShowVideo);
		deletedText = (TextView) findViewById(R.id.tvDeletedMB);

		// Spinner entries come from a string array resource; their positions are what
		// sizeThresholdBytes turns into bytes.
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_big_numbers, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);

		sizeSpinner.setAdapter(spinAdapter);

		// An adapter exists from the start, before any refreshList, and shares appInfoCache.
		junkAdapter = new JunkListAdapter(getActivity(), junkListView, appInfoCache, (TextView) findViewById(R.id.tvCheckedMB));

		// Read on the UI thread before the loader thread starts, so PackageLoader walks a list
		// that is already complete.
		installedPackages = getPackageManager().getInstalledPackages(0);

		new Thread(new PackageLoader(this)).start();

		// Bound after all views above are found, since each listener reaches them through the
		// activity.
		bindListeners();

		setupStorageChoices();
		
        ViewUtils.setupTitleBar(this, this.findViewById(R.id.reLaTitle) , this);
	}

	@Override
	protected void onDestroy() {

		// save deleted size to stats
		if (deletedBytes > 0) {
			StatsStore stats = new StatsStore(this);
			// Integer division gives whole megabytes; for example, 5,500,000 bytes gives 5,500,000
			// / 1024 / 1024 = 5.
			stats.setSize(stats.getSize() + deletedBytes / 1024 / 1024);
			stats.saveStats(true);
			// Counted once: a later close adds only what was deleted after this one.
			deletedBytes = 0;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Saved before pausing and reapplied in onResume.
		saveExpandedState();
		super.onPause();
	}

	@Override
	protected void onResume() {
		restoreExpandedState();
		super.onResume();
	}

}

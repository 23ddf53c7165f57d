/*
 * Robolectric tests of the junk finder: a scan of external storage sorts app caches, obb files,
 * old APKs and big files into groups, and files can be deleted or selected from the list or from a
 * file's dialog. setUp writes real files of chosen sizes under the shadow external storage, scan()
 * starts a search and waits for its results, and the helpers read groups, headers and big-file
 * rows from the activity's adapter. The last test checks the size threshold, type filters and size
 * sum directly on JunkUtils and AppListHelper.
 */
package com.melvevan.spe.actions.junkfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.utils.AppListHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JunkFinderTest {
    Application app;
    File storage, cache, obb, apk, film, photo, notes;

    /**
     * setLength gives the file its size without writing any data, and the parent folders are made
     * first so deep paths can be used.
     */
    static File file(File folder, String path, long bytes) throws Exception {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Launch.device();
        Device.install("com.example.game", "Game", false);
        storage = Environment.getExternalStorageDirectory();
        // Cache under the game's Android/data folder (2 KB), an obb of 4 MB, an APK of 1 KB, a 6
        // MB video, a 2 MB photo and a 100-byte note, so each group has something known to find.
        cache = file(storage, "Android/data/com.example.game/cache/tiles.bin", 2048);
        obb = file(storage, "Android/obb/com.example.game/main.1.com.example.game.obb", 4 * 1024 * 1024);
        apk = file(storage, "Download/old-setup.apk", 1024);
        film = file(storage, "Movies/holiday.mp4", 6 * 1024 * 1024);
        photo = file(storage, "Pictures/camera/photo.jpg", 2 * 1024 * 1024);
        notes = file(storage, "Documents/notes.txt", 100);
    }

    JunkFinderActivity scan() throws Exception {
        JunkFinderActivity finder = Robolectric.buildActivity(JunkFinderActivity.class,
                new Intent().putExtra("com.example.droid.optimizer.color", 0xFF795548)).setup().get();
        // The external storage is the only storage selected, so the scan covers exactly the files
        // written in setUp.
        assertEquals(Arrays.asList(storage.getPath()), finder.getSelectedStorages());
        finder.findViewById(R.id.btnFindJunkFiles).performClick();
        // The search finishes off the main thread; this polls, up to 100 times, until the result
        // list is visible. If it never shows, the method returns anyway and the callers'
        // assertions fail.
        for (int i = 0; i < 100 && finder.junkListView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Launch.idle(100);
        }
        return finder;
    }

    static JunkGroup group(JunkFinderActivity finder, int position) {
        return (JunkGroup) finder.junkAdapter.getGroup(position);
    }

    /** A big file's row, in the list as the list shows it. */
    static View row(JunkFinderActivity finder, int position) {
        // Group 3 holds the big files. The row is put into a FrameLayout so it has a parent, as a
        // row in the list would.
        View row = finder.junkAdapter.getChildView(3, position, true, null, finder.junkListView);
        new FrameLayout(finder).addView(row);
        return row;
    }

    static String header(JunkFinderActivity finder, int position, int id) {
        View row = finder.junkAdapter.getGroupView(position, false, null, finder.junkListView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aScanGroupsTheCachesObbApksAndBigFiles() throws Exception {
        JunkFinderActivity finder = scan();
        // Group 0 holds one sub-group per app; Game's holds its cache file.
        JunkGroup caches = (JunkGroup) group(finder, 0).getItems().get(0);
        assertEquals("Game", caches.getName());
        assertEquals(cache.getPath(), ((JunkFile) caches.getChildren().get(0)).getPath());
        assertEquals("1 files", header(finder, 0, R.id.tvGroupInfos));
        assertEquals(obb.getPath(), ((JunkFile) group(finder, 1).getChildren().get(0)).getPath());
        assertEquals(apk.getPath(), ((JunkFile) group(finder, 2).getChildren().get(0)).getPath());
        // The obb (4 MB) and the video (6 MB) are the two big files.
        assertEquals(2, group(finder, 3).getChildren().size());
        assertEquals("2 files", header(finder, 3, R.id.tvGroupInfos));
        assertFalse(header(finder, 3, R.id.tvGroupMbInfo).isEmpty());

        // videos left out: only the obb stays a big file
        ((CheckBox) finder.findViewById(R.id.cbShowVideo)).setChecked(true);
        assertEquals(1, group(finder, 3).getChildren().size());
    }

    @Test
    public void aSelectedGroupIsDeleted() throws Exception {
        JunkFinderActivity finder = scan();
        View apks = finder.junkAdapter.getGroupView(2, false, null, finder.junkListView);
        ((CheckBox) apks.findViewById(R.id.chkboxGroup)).setChecked(true);
        finder.findViewById(R.id.btnDeleteCheckedFiles).performClick();
        assertFalse(apk.exists());
        assertTrue(obb.exists());
        assertEquals(app.getString(R.string.deleted_files) + ": 1 (1.00 KB)", ((TextView) finder.findViewById(R.id.tvDeletedMB)).getText().toString());
    }

    @Test
    public void aFilesDialogOpensItSelectsItsKindAndDeletesIt() throws Exception {
        JunkFinderActivity finder = scan();
        // The big-file order is not relied on, so the video's index is found by name.
        int at = ((JunkFile) group(finder, 3).getChildren().get(0)).getName().equals("holiday.mp4") ? 0 : 1;
        View row = row(finder, at);
        assertEquals("holiday.mp4", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        row.performLongClick();
        FileFinderDialog dialog = (FileFinderDialog) ShadowDialog.getLatestDialog();
        dialog.getOpenWithButton().performClick();
        // The started intent is a chooser; the real view intent sits in its EXTRA_INTENT, typed by
        // the file's extension.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());

        // Each action is taken from a newly built row and a new dialog.
        row(finder, at).performLongClick();
        ((FileFinderDialog) ShadowDialog.getLatestDialog()).getCheckSameButton().performClick();
        // Only the video shares its kind, so exactly one file is selected.
        assertEquals(1, finder.junkAdapter.getSelected().size());

        row(finder, at).performLongClick();
        ((FileFinderDialog) ShadowDialog.getLatestDialog()).getDeleteFileButton().performClick();
        assertFalse(film.exists());
        assertTrue(notes.exists());
    }
    @Test
    public void selectingTheSameKindMatchesTheWholeExtension() throws Exception {
        // Two 6 MB .ts files; choosing the same kind from a.ts must select both, and neither the
        // .mp4 nor the .obb.
        file(storage, "Movies/a.ts", 6 * 1024 * 1024);
        file(storage, "Movies/show.ts", 6 * 1024 * 1024);
        JunkFinderActivity finder = scan();
        int at = 0;
        while (!((JunkFile) group(finder, 3).getChildren().get(at)).getName().equals("a.ts")) at++;
        row(finder, at).performLongClick();
        ((FileFinderDialog) ShadowDialog.getLatestDialog()).getCheckSameButton().performClick();
        assertEquals(2, finder.junkAdapter.getSelected().size());
    }

    /**
     * Builds a JunkFile from a real file's name, path and length, so the filters can be tested
     * without a scan.
     */
    static JunkFile junk(File file) {
        JunkFile junk = new JunkFile();
        junk.setName(file.getName());
        junk.setPath(file.getPath());
        junk.setSize(file.length());
        return junk;
    }

    @Test
    public void theSizeThresholdPicksTheBigFilesAndTheGroupsSumTheirFiles() {
        ArrayList<JunkFile> files = new ArrayList<>(Arrays.asList(junk(obb), junk(film), junk(photo), junk(apk)));
        // Sizes are 4 MB, 6 MB, 2 MB and 1 KB: a 1 MB threshold keeps 3, 3 MB keeps 2, 5 MB keeps
        // only the video.
        assertEquals(3, JunkUtils.filterBigFiles(null, files, 1024 * 1024, false, false, false).size());
        assertEquals(2, JunkUtils.filterBigFiles(null, files, 3 * 1024 * 1024, false, false, false).size());
        assertEquals(1, JunkUtils.filterBigFiles(null, files, 5 * 1024 * 1024, false, false, false).size());
        assertEquals(Arrays.asList(files.get(3)), JunkUtils.filterByType(JunkFile.TYPE_OLD_APKS, files));
        assertEquals(Arrays.asList(files.get(0)), JunkUtils.filterByType(JunkFile.TYPE_OBB_FILES, files));
        // The sum of the obb and the video is 4 + 6 = 10 MB.
        assertEquals("10.00 MB", AppListHelper.formatJunkSizeSum(new ArrayList<>(files.subList(0, 2))));
    }
}

/*
 * Round-trips the app's stores through save and load and checks the rank arithmetic built on them.
 * Each test writes through a fresh StatsStore, AppDataManager or AppListStore on the Robolectric
 * application. It then reads back through a new instance or static load, so only what reached
 * storage counts. The last test, with Device registered as a shadow, runs two packages and checks
 * that MemoryCleaner.killApps closes the cached one and spares the app's own foreground process.
 */
package com.melvevan.spe.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;

import com.melvevan.spe.Device;
import com.melvevan.spe.Launch;
import com.melvevan.spe.ranking.RankInfo;
import com.melvevan.spe.utils.DesCipher;
import com.melvevan.spe.utils.MemoryCleaner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The stores that the jobs rest on, and the rank's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class DataRulesTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStatsKeepEverySlotThroughASaveAndALoad() {
        // Every slot gets a distinct value, so a swapped or dropped field in the saved form shows
        // up as a wrong getter on the reloaded store.
        StatsStore stats = new StatsStore(app);
        stats.setFreedMemory(123456789L);
        stats.setDays(42);
        stats.setInstalledAppsSize(987654321L);
        stats.setHours(3600000L);
        stats.setAutoCleanCount(7);
        stats.setSize(5000);
        stats.saveStats(true);
        StatsStore loaded = new StatsStore(app);
        assertEquals(123456789L, loaded.getFreedMemory());
        assertEquals(42, loaded.getDays());
        assertEquals(987654321L, loaded.getInstalledAppsSize());
        assertEquals(3600000L, loaded.getHours());
        assertEquals(7, loaded.getAutoCleanCount());
        assertEquals(5000, loaded.getSize());
        // saveStats stamps the save time; a minute of slack keeps slow runs from failing.
        assertTrue(System.currentTimeMillis() - loaded.getLastSaved() < 60000);
    }

    @Test
    public void unreadableStatsStartAgainFromTheDefaults() throws Exception {
        // Writes a stats file the store can decrypt but not parse, since its second line is not a
        // number.
        try (FileWriter out = new FileWriter(AppDataManager.getDataDir(app) + "/stats.s")) {
            out.write(DesCipher.encrypt("12\nnot a number\n"));
        }
        // The constructor must get past the bad file; the save then replaces it, so the next load
        // reads 1200.
        StatsStore stats = new StatsStore(app);
        stats.setDays(1200);
        stats.saveStats(true);
        assertEquals(1200, new StatsStore(app).getDays());
    }

    @Test
    public void theSettingsLoadBackWhatWasSaved() {
        AppDataManager settings = new AppDataManager();
        settings.setValueSpinHours(3);
        settings.saveSettings(app);
        AppDataManager loaded = new AppDataManager();
        // loadSettings reports true when saved settings were found and read.
        assertTrue(loaded.loadSettings(app));
        assertEquals(3, loaded.getValueSpinHours());
    }

    @Test
    public void theStoppedAndDeletedListsKeepEveryEntry() {
        HashMap<String, Integer> stopped = new HashMap<>();
        stopped.put("com.example.game", 3);
        stopped.put("com.example.mail", 1);
        // A much longer package name checks that entries of very different lengths come back
        // intact and matched to their counts.
        stopped.put("com.example.a.package.with.a.rather.long.name.that.wraps.in.base64", 12);
        AppListStore.saveStoppedApps(stopped, app);
        assertEquals(stopped, AppListStore.loadStoppedApps(app));

        ArrayList<String> deleted = new ArrayList<>(Arrays.asList("com.example.game", "com.example.mail"));
        AppListStore.saveDeletedApps(deleted, app, new ArrayList<>());
        ArrayList loaded = AppListStore.loadDeletedApps(app);
        // Names saved as plain strings come back wrapped as "?key=<name>&days=;" entries.
        assertEquals(Arrays.asList("?key=com.example.game&days=;", "?key=com.example.mail&days=;"), loaded);
        // a list that was loaded is saved as it is
        AppListStore.saveDeletedApps(loaded, app, new ArrayList<>());
        assertEquals(loaded, AppListStore.loadDeletedApps(app));
    }

    @Test
    public void theWhitelistKeepsItsApps() {
        AppDataManager.saveWhitelist(new ArrayList<>(Arrays.asList("com.example.game", "com.example.mail")), app);
        assertEquals(Arrays.asList("com.example.game", "com.example.mail"), AppDataManager.readWhitelist(app));
    }

    @Test
    public void theRankGrowsWithTheScoreAndItsTiers() {
        StatsStore stats = new StatsStore(app);
        // A new store with every count at zero is rank 0.
        assertEquals(0, new RankInfo(app, stats).getRankIndex());
        // 1200 closed apps: 1200 points, and 1000 more for the first tier of that achievement
        stats.setDays(1200);
        // getNewAchievement reports which achievement a count has just passed: 3 for the
        // closed-apps count here, 1 for the hours below.
        assertEquals(3, stats.getNewAchievement());
        RankInfo rank = new RankInfo(app, stats);
        assertEquals(2200, rank.getScore());
        assertEquals(2, rank.getRankIndex());
        assertEquals("Tidy", rank.getRankName());
        assertEquals(3000, rank.getNextThreshold());
        // 700 of the 1500 points between the second and third thresholds
        assertEquals(40, rank.getProgressPercent());
        assertEquals("00010", RankInfo.getRankCode(stats));
        stats.setDays(1000000);
        // A million closed apps is enough to reach the top rank, which isMaxRank reads from the
        // context and a RankInfo.
        assertTrue(RankInfo.isMaxRank(app, new RankInfo(app, stats)));
        // 25 hours of schedules pass the first hours tier
        stats.setHours(25 * 3600000L);
        assertEquals(1, stats.getNewAchievement());
    }

    @Test
    public void aCleanNeverClosesTheAppsOwnProcess() throws Exception {
        Launch.device();
        Device.install("com.example.game", "Game", false);
        // The app's own process is small and foreground while the game is cached; only the game
        // may be closed.
        Device.run(app.getPackageName(), 50, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Device.run("com.example.game", 300, RunningAppProcessInfo.IMPORTANCE_CACHED);
        // killApps returns the package names it closed, which here must be the game alone.
        ArrayList closed = MemoryCleaner.killApps(app, false, null);
        assertEquals(Arrays.asList("com.example.game"), closed);
        assertTrue(Device.isRunning(app.getPackageName()));
        assertFalse(Device.isRunning("com.example.game"));
    }
}

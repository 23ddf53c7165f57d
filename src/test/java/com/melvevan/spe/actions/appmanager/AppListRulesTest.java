/*
 * Tests AppListHelper's sorts and filters and AppInfo.highlightPermissions on AppInfo objects
 * built directly, with no screen. info builds an AppInfo from just a name, a size, install and
 * update times and the system flag. Its package is "com.example." plus the lower-cased name, so
 * "Game" becomes com.example.game, the package the permission test installs.
 */
package com.melvevan.spe.actions.appmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melvevan.spe.Device;
import com.melvevan.spe.utils.AppListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app manager's rules: its filters, its sorts and the risky-permission match. */
@RunWith(RobolectricTestRunner.class)
public class AppListRulesTest {
    final Application app = RuntimeEnvironment.getApplication();

    static AppInfo info(String name, long size, long installed, long updated, boolean system) {
        return new AppInfo(null, null, 0, null, name, "com.example." + name.toLowerCase(), installed, updated,
                "1.0", null, null, size, 0, false, true, system, false);
    }

    /**
     * A raw List, so results of any element type can be passed; each element is cast to AppInfo.
     */
    static List<String> names(List apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) names.add(((AppInfo) app).getAppName());
        return names;
    }

    @Test
    public void theSortsOrderByNameSizeUpdateAndInstall() {
        List<AppInfo> apps = Arrays.asList(info("Echo", 3, 5, 1, false), info("alpha", 1, 4, 5, false), info("Delta", 5, 3, 2, false),
                info("charlie", 4, 1, 4, false), info("Bravo", 2, 2, 3, false));
        // Sort 0 is by name, ignoring case. A case-sensitive order would put Bravo, Delta and Echo
        // before alpha.
        assertEquals(Arrays.asList("alpha", "Bravo", "charlie", "Delta", "Echo"), names(AppListHelper.sortApps(apps, 0, app)));
        // Sort 1 is by size, largest first: 5, 4, 3, 2, 1.
        assertEquals(Arrays.asList("Delta", "charlie", "Echo", "Bravo", "alpha"), names(AppListHelper.sortApps(apps, 1, app)));
        // Sort 2 is by update time, newest first: alpha 5, charlie 4, Bravo 3, Delta 2, Echo 1.
        assertEquals(Arrays.asList("alpha", "charlie", "Bravo", "Delta", "Echo"), names(AppListHelper.sortApps(apps, 2, app)));
        // Sort 3 is by install time, newest first: Echo 5, alpha 4, Delta 3, Bravo 2, charlie 1.
        assertEquals(Arrays.asList("Echo", "alpha", "Delta", "Bravo", "charlie"), names(AppListHelper.sortApps(apps, 3, app)));
        // Any other sort number, here -1, returns a list equal to the input in the same order.
        assertEquals(apps, AppListHelper.sortApps(apps, -1, app));
    }

    @Test
    public void theFiltersSplitUserAndSystemApps() {
        List<AppInfo> apps = Arrays.asList(info("Game", 1, 1, 1, false), info("Maps", 1, 1, 1, true));
        // Filter 1 keeps user apps, 2 keeps system apps and 0 keeps all. Each call gets its own
        // ArrayList copy rather than the fixed-size Arrays.asList list.
        assertEquals(Arrays.asList("Game"), names(AppListHelper.filterApps(app, new ArrayList<>(apps), 1)));
        assertEquals(Arrays.asList("Maps"), names(AppListHelper.filterApps(app, new ArrayList<>(apps), 2)));
        assertEquals(Arrays.asList("Game", "Maps"), names(AppListHelper.filterApps(app, new ArrayList<>(apps), 0)));
    }

    @Test
    public void theRiskyPermissionsAreMatchedByName() {
        // Only the package manager entry holds the permissions. The AppInfo built next has the
        // same package name, which lets highlightPermissions find them.
        Device.install("com.example.game", "Game", false, "android.permission.READ_CONTACTS", "android.permission.INTERNET",
                "android.permission.SEND_SMS");
        AppInfo game = info("Game", 1, 1, 1, false);
        game.highlightPermissions(null, app);
        // Two of the three requested permissions match, at positions 2 and 8 of the risky list.
        assertEquals(Arrays.asList(2, 8), game.getMatchedPermissions());
    }
}

/*
 * Starts the dashboard from the launcher intent against a local country lookup server and checks
 * the memory, battery and last-clean figures and the stored country. setUp starts the server on a
 * free port with two address ranges and points the app at it through the "spe.country.url" system
 * property. tearDown stops the server and clears the property, so later tests don't reach a closed
 * port.
 */
package com.melvevan.spe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.melvevan.spe.Launch;
import com.melvevan.spe.R;
import com.melvevan.spe.data.StatsStore;
import com.melvevan.spe.utils.StorageUtils;

import countrylookup.CountryLookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Application app;
    CountryLookupServer countries;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Launch.device();
        Launch.battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        countries = new CountryLookupServer(0, Arrays.asList("10.0.0.0 10.255.255.255 Elsewhere", "127.0.0.0 127.255.255.255 Loopland"));
        System.setProperty("spe.country.url", "http://127.0.0.1:" + countries.getPort() + "/json");
    }

    @After
    public void tearDown() {
        countries.stop();
        System.clearProperty("spe.country.url");
    }

    /** The launcher's start: the dashboard with the device's figures and the last clean; the country is stored. */
    @Test
    public void theLauncherStartShowsTheDashboard() throws Exception {
        // A saved stats file gives the dashboard a last clean to show, stamped with the current
        // time.
        new StatsStore(app).saveStats(true);
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Waits at most 50 rounds of 100 ms and stops early once a country is stored. The real
        // sleep gives the lookup request time to finish, and the idle lets its result reach the
        // preferences.
        for (int i = 0; i < 50 && app.getSharedPreferences("ForCountry", 0).getString("country", "none").equals("none"); i++) {
            Thread.sleep(100);
            Launch.idle(100);
        }
        Launch.idle(12000);
        assertEquals(StorageUtils.getMemoryPercent(app) + "%", ((TextView) main.findViewById(R.id.tvOneClickPercentage)).getText().toString());
        String lastAction = ((TextView) main.findViewById(R.id.tvLastAction)).getText().toString();
        // Only the year is checked, so the test does not depend on the date format.
        assertTrue(lastAction, lastAction.contains(new SimpleDateFormat("yyyy").format(new Date())));
        assertEquals("45%", ((TextView) main.findViewById(R.id.tvInfoViewSpacePercentageBattery)).getText().toString());
        assertEquals("Loopland", app.getSharedPreferences("ForCountry", 0).getString("country", "none"));
    }
}

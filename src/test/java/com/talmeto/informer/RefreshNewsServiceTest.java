/*
 * Drives RefreshNewsService through Robolectric in three ways: the main screen starting and
 * stopping it by preference, its once-a-minute alarm and refresh interval, and a full refresh
 * against feed files copied to a temp folder that opens PopUpActivity. RefreshNewsService.running,
 * AppConfig and SourceList.INSTANCE are process-wide statics, so setUp resets them and tearDown
 * destroys the service and clears the list. The refresh results show up only after real time
 * passes, so the tests combine looper idles with Thread.sleep polling.
 */
package com.talmeto.informer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import com.talmeto.commuter.activity.SuperMainActivity;

import app.feeds.SourceList;
import config.AppConfig;
import storage.JsonStorage;

/** The background refresh (RefreshNewsService) and the pop-up it opens. */
@RunWith(RobolectricTestRunner.class)
public class RefreshNewsServiceTest {

    Application app;
    SharedPreferences prefs;
    /**
     * Set only by tests that build the service; tearDown destroys it if it is still set.
     */
    ServiceController<RefreshNewsService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        RefreshNewsService.running = false;
        Thread.sleep(1500);   // a timer of an earlier test sees it within a second and ends
        AppConfig.collectionFile = null;   // the Informer screen was never opened
        AppConfig.popupNews = false;
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        SourceList.INSTANCE.sources.clear();   // the process-wide list, as other tests expect it
    }

    @Test
    public void mainScreenStartsTheServiceAndHandsItOver() {
        // Both settings are committed before the activity is built, so its first resume already
        // starts the service.
        app.getSharedPreferences("Filter", 0).edit().putBoolean("auto_onOff", true).commit();
        prefs.edit().putString("alarmType", "1").commit();
        ActivityController<SuperMainActivity> main = Robolectric.buildActivity(SuperMainActivity.class).setup();
        assertEquals(RefreshNewsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 1: pop-ups only while the main screen is open
        main.pause();
        // With alarmType "1", pausing the main screen stops the service.
        assertEquals(RefreshNewsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // 2: also in the background
        prefs.edit().putString("alarmType", "2").commit();
        main.resume();
        // Drains the start caused by resume, so the next assertion sees only the start caused by
        // pause.
        shadowOf(app).getNextStartedService();
        main.pause();
        // With alarmType "2", pausing starts the service again instead of stopping it.
        assertEquals(RefreshNewsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // switched off
        app.getSharedPreferences("Filter", 0).edit().putBoolean("auto_onOff", false).commit();
        main.resume();
        // With auto_onOff false, resuming stops the service.
        assertEquals(RefreshNewsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmEveryMinuteOneTimerAndTheRefreshInterval() throws Exception {
        prefs.edit().putString("scanInterval", "2").commit();
        service = Robolectric.buildService(RefreshNewsService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every 60000 ms, that is once a minute, whatever scanInterval says.
        assertEquals(60000, alarm.getIntervalMs());
        // scanInterval "2" would be 120 s, but the interval is raised to the 300 s floor.
        assertEquals(300, service.get().intervalSeconds);   // at least 5 minutes
        // The start fills in collectionFile even though setUp set it to null.
        assertEquals("source_collection_news.js", AppConfig.collectionFile);
        assertTrue(RefreshNewsService.running);   // set by the start, before its timer runs
        // Kept so the later start can be checked to reuse the same cache object.
        Object cache = service.get().cache;

        // the alarm a minute later: the timer goes on, the interval follows the setting
        prefs.edit().putString("scanInterval", "10").commit();
        service.startCommand(0, 2);
        assertSame(cache, service.get().cache);
        // A repeat start keeps the cache, takes the new "10" as 600 s, and leaves exactly one
        // alarm rather than adding one.
        assertEquals(600, service.get().intervalSeconds);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // a setting left empty
        prefs.edit().putString("scanInterval", "").commit();
        service.startCommand(0, 3);
        // An empty setting falls back to 300 s.
        assertEquals(300, service.get().intervalSeconds);

        service.destroy();
        service = null;
        assertFalse(RefreshNewsService.running);
        // Destroying the service clears running and cancels its alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void newUnreadNewsOpenThePopUp() throws Exception {
        // a feed of our own, which gets one more item between two refreshes
        File data = Files.createTempDirectory("standin").toFile();
        // Copies the stubs/web tree into a fresh temp folder so the test can rewrite a feed file;
        // setProperty returns the previous value, which the finally block restores.
        copy(new File("stubs/web"), data);
        String served = System.setProperty("web.standin.dir", data.getPath());
        try {
            // Called only after the property points at the copied folder.
            Class.forName("web.WebStandIn").getMethod("start").invoke(null);
            File feed = new File(data, "informer/feeds/city.xml");
            JSONObject source = new JSONObject().put("type", "rss").put("name", "City").put("uri", "https://feeds.informer.example/city.xml");
            // The source file holds a single RSS source for the city feed.
            new JsonStorage(app, "source_collection_news.js").save(new JSONArray().put(source));
            prefs.edit().putString("scanInterval", "5").commit();

            service = Robolectric.buildService(RefreshNewsService.class).create().startCommand(0, 1);
            Intent popUp = nextStarted();
            assertEquals(PopUpActivity.class.getName(), popUp.getComponent().getClassName());
            // The first refresh opens the pop-up with both items already in the feed.
            assertTrue(popUp.getStringExtra("text").contains("Main Street bridge closed for repairs"));
            assertTrue(popUp.getCharSequenceExtra("spannable").toString().contains("New bus line 42 starts on Monday"));

            String xml = new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8);
            // Inserts a new item before the first existing item, so the feed now has one more
            // entry than the last refresh saw.
            Files.write(feed.toPath(), xml.replaceFirst("<item>", "<item><title>Harbour ferry back in service</title>"
                    + "<link>https://feeds.informer.example/city/ferry.html</link><description>From Monday on.</description><pubDate>{{rfc:-5m}}</pubDate></item>\n    <item>")
                    .getBytes(StandardCharsets.UTF_8));
            ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
            Thread.sleep(3000);
            ShadowLooper.idleMainLooper();
            // Four minutes of looper time plus a real 3 s wait start no activity, because the
            // 5-minute interval has not yet passed.
            assertEquals(null, shadowOf(app).getNextStartedActivity());   // not before the 5 minutes
            // One more minute brings the total to 5, matching scanInterval "5", so the next
            // refresh runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
            popUp = nextStarted();
            // only the news that arrived in between
            assertTrue(popUp.getStringExtra("text").startsWith("Harbour ferry back in service"));
            // Only the inserted item is reported; the item seen at the first refresh is not
            // repeated.
            assertFalse(popUp.getStringExtra("text").contains("Main Street"));
        } finally {
            System.setProperty("web.standin.dir", served);
        }
    }

    Intent nextStarted() throws Exception {
        Intent[] found = new Intent[1];
        // Polls up to 150 times, with 100 ms between empty tries (about 15 s), and stops at the
        // first started activity.
        for (int i = 0; i < 150 && found[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            found[0] = shadowOf(app).getNextStartedActivity();
            if (found[0] == null) Thread.sleep(100);
        }
        assertNotNull(found[0]);
        return found[0];
    }

    static void copy(File from, File to) throws Exception {
        for (File f : from.listFiles()) {
            File t = new File(to, f.getName());
            // Recurses into subfolders; Files.copy would fail on an existing target, which cannot
            // happen here because the destination is a fresh temp folder.
            if (f.isDirectory()) { t.mkdirs(); copy(f, t); } else Files.copy(f.toPath(), t.toPath());
        }
    }
}

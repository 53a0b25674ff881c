/*
 * Tests the keep-alive module together with its receivers and services under Robolectric. Alarms
 * are saved, replaced and removed through the module and checked in the AlarmManager shadow,
 * including what fires when one rings. startKeepAlive starts the daemon service and the job, and
 * screen broadcasts open and finish the one-pixel activity. A real timer's ticks must stop after
 * stopTimer. Other tests check how the boot receiver restores a saved alarm, when the job service
 * launches the entrance activity, and the network toasts. Before each test, process-wide
 * singletons and the static timer task are reset, because they outlive each test instance within
 * the JVM.
 */
package com.example.keepingappalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.example.keepingappalive.activity.SinglePixelActivity;
import com.example.keepingappalive.receiver.BootBroadcastReceiver;
import com.example.keepingappalive.receiver.KeepAliveReceiver;
import com.example.keepingappalive.service.AliveJobService;
import com.example.keepingappalive.service.DaemonService;
import com.example.keepingappalive.utils.Contants;
import com.example.keepingappalive.utils.JobSchedulerManager;
import com.example.keepingappalive.utils.ScreenManager;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.ScriptCalls;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UzKeepingAppAliveTest {

    /**
     * A weekly alarm repeats every 7 * DAY; a one-shot alarm has interval 0.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private final ScriptCalls script = new ScriptCalls();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private UzKeepingAppAlive module;

    /** Each test is a fresh process: no singletons or timer task left from another test. */
    @Before
    public void freshProcess() throws Exception {
        // Clears each class's private static sInstance by reflection, so the singletons are
        // rebuilt for this test's application; renaming that field breaks this.
        for (Class<?> singleton : new Class<?>[]{ScreenManager.class, JobSchedulerManager.class}) {
            Field instance = singleton.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Static and shared by the module and DaemonService; cleared so no task from an earlier
        // test is seen.
        Contants.mMyTimerTask = null;
        module = new UzKeepingAppAlive(script.webView);
    }

    /**
     * Keeps today's date and the current seconds; the time may already be past.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The ring must lie ahead, within one day for a one-shot alarm (dayOfWeek 0) or one week for a
     * weekly one. It must fall on hour:minute:00, on the given weekday when one is given, and
     * repeat at the given interval.
     */
    private static void assertRings(ScheduledAlarm alarm, int dayOfWeek, int hour, int minute, long interval) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= (dayOfWeek == 0 ? DAY : 7 * DAY));
        assertEquals(List.of(hour, minute, 0), List.of(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)));
        if (dayOfWeek != 0) {
            assertEquals(dayOfWeek, at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(interval, alarm.interval);
    }

    @Test
    public void setAlarmSavesReplacesByIdAndSetsTheNextRing() {
        long evening = today(21, 15);
        // The asserts show weekday numbers starting at Monday: [3] rings on WEDNESDAY and, in the
        // boot test, [7] on SUNDAY.
        module.jsmethod_setAlarm(script.call("set", "{\"alarm\":{\"id\":1,\"hour\":7,\"minutes\":30,\"daysOfWeek\":[1]}}"));
        module.jsmethod_setAlarm(script.call("set", "{\"alarm\":{\"id\":2,\"time\":" + evening + "}}"));
        // Reusing id 1 replaces the saved entry, which moves to the end of the list, and replaces
        // its schedule, leaving two alarms.
        module.jsmethod_setAlarm(script.call("set", "{\"alarm\":{\"id\":1,\"hour\":8,\"minutes\":0,\"daysOfWeek\":[3]}}"));
        module.jsmethod_getAlarm(script.call("get", "{}"));
        assertEquals(List.of("get={alarmList=[{\"id\":2,\"time\":" + evening + "},{\"id\":1,\"hour\":8,\"minutes\":0,\"daysOfWeek\":[3]}]}"), script.replies);

        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The scheduled order is not relied on; the weekly alarm is the one with a nonzero
        // interval.
        ScheduledAlarm weekly = scheduled.get(0).interval > 0 ? scheduled.get(0) : scheduled.get(1);
        ScheduledAlarm once = scheduled.get(0).interval > 0 ? scheduled.get(1) : scheduled.get(0);
        assertRings(weekly, Calendar.WEDNESDAY, 8, 0, 7 * DAY);
        // The one-shot time keeps today's seconds, yet it rings at 21:15:00 within a day, so only
        // its hour and minute are used and a past time moves to the next day.
        assertRings(once, 0, 21, 15, 0);

        // Idling the main looper lets the receiver run; it opens the entrance activity with the
        // alarm's JSON as the "alarm" extra and shows a toast.
        alarms.fireAlarm(once);
        shadowOf(Looper.getMainLooper()).idle();
        Intent entrance = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), entrance.getComponent().getClassName());
        assertEquals("{\"id\":2,\"time\":" + evening + "}", entrance.getStringExtra("alarm"));
        assertEquals("闹钟响了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAlarmRemovesTheListedIdsOrAll() {
        // Before any set, the list is empty.
        module.jsmethod_getAlarm(script.call("get", "{}"));
        for (int id = 1; id <= 3; id++) {
            module.jsmethod_setAlarm(script.call("set", "{\"alarm\":{\"id\":" + id + "}}"));
        }
        // Removing listed ids replies with the alarms left; a call with no list removes all of
        // them.
        module.jsmethod_removeAlarm(script.call("remove", "{\"alarmList\":[{\"id\":1},{\"id\":3}]}"));
        module.jsmethod_removeAlarm(script.call("remove", "{}"));
        module.jsmethod_getAlarm(script.call("get", "{}"));
        assertEquals(List.of("get={alarmList=[]}", "remove={alarmList=[{\"id\":2}]}", "remove={alarmList=[]}", "get={alarmList=[]}"), script.replies);
    }

    @Test
    public void startKeepAliveStartsTheDaemonTheJobAndThePixelAndRelaysTicks() {
        module.jsmethod_startKeepAlive(script.call("keepAlive", "{}"));
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(AliveJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        // Screen off makes the keep-alive receiver start the one-pixel activity. Building that
        // activity from the started intent lets it register with ScreenManager, so screen on finds
        // it and finishes it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pixel = shadowOf(app).getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), pixel.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SinglePixelActivity.class, pixel).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With a one-day delay the timer started by DaemonService does not tick on its own, so the
        // test runs the task once by hand.
        Contants.delay = DAY;
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        Contants.mMyTimerTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        module.jsmethod_stopTimer(script.call("stop", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        // stopTimer clears the shared task as well as stopping it.
        assertNull(Contants.mMyTimerTask);
        assertEquals(List.of("keepAlive={status=0:0:3}", "stop={status=0}"), script.replies);
    }

    @Test
    public void startTimerTicksUntilStopTimerAndRepliesStatusZeroWhenItCannotStart() throws Exception {
        // A real timer with period 10; the loop polls for up to 200 × 10 ms until the first tick
        // arrives.
        module.jsmethod_startTimer(script.call("timer", "{\"period\":10}"));
        for (int i = 0; i < 200 && script.replies.isEmpty(); i++) {
            Thread.sleep(10);
        }
        module.jsmethod_stopTimer(script.call("stop", "{}"));
        // The 50 ms wait lets any tick already in flight land, and the next 100 ms must add none.
        Thread.sleep(50);
        int ticks = script.replies.size();
        Thread.sleep(100);
        assertEquals(ticks, script.replies.size());
        // Period 0 cannot start and replies status 0, whereas ticks reply status 1; contains is
        // used because late replies may come before it.
        module.jsmethod_startTimer(script.call("zero", "{\"period\":0}"));
        assertEquals("timer={status=1}", script.replies.get(0));
        assertTrue(script.replies.contains("zero={status=0}"));
    }

    private void boot(String savedAlarm) {
        // commit writes at once, so the receiver reads the saved alarm under the "alarm"
        // preference.
        app.getSharedPreferences("alarm", Context.MODE_PRIVATE).edit().putString("alarm", savedAlarm).commit();
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void bootRestoresTheSavedAlarmCancelsACancelledOneAndSkipsOtherValues() {
        boot("{\"id\":4,\"hour\":6,\"minutes\":45,\"daysOfWeek\":[7]}");
        // getNextScheduledAlarm also takes the alarm out of the shadow's queue, so the null checks
        // below see only later alarms.
        assertRings(alarms.getNextScheduledAlarm(), Calendar.SUNDAY, 6, 45, 7 * DAY);
        assertEquals(DaemonService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        module.jsmethod_setAlarm(script.call("set", "{\"alarm\":{\"id\":5,\"time\":" + today(9, 0) + "}}"));
        // A saved alarm marked isCancel cancels the id-5 alarm just set, and unparsable text is
        // skipped; neither boot schedules anything or starts the daemon.
        boot("{\"id\":5,\"isCancel\":true}");
        boot("not json");
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void jobStartsTheEntranceOnlyWhenTheAppIsNotRunning() {
        AliveJobService job = Robolectric.buildService(AliveJobService.class).create().get();
        Contants.PACKAGE_NAME = app.getPackageName();
        // With the process list as Robolectric starts it, nothing is launched.
        job.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // With only a ":remote" process listed, the app counts as not running and the job starts
        // the entrance activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(":remote", 1, null)));
        job.onStartJob(null);
        assertEquals(EntranceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkReceiverToastsWifiAndMobileChanges() {
        KeepAliveReceiver receiver = new KeepAliveReceiver();
        // Wi-Fi state changes toast on and off, and a connected Wi-Fi network toasts its own
        // message.
        receiver.onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        assertEquals("wifi开启", ShadowToast.getTextOfLatestToast());
        receiver.onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals("wifi关闭", ShadowToast.getTextOfLatestToast());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        receiver.onReceive(app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        assertEquals("设备连接到一个有效WIFI路由器", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED}) {
            // Mobile changes are read from ConnectivityManager's mobile network info rather than
            // from the intent.
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
            receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals(state == NetworkInfo.State.CONNECTED ? "移动网络打开" : "移动网络关闭", ShadowToast.getTextOfLatestToast());
        }
        // Missing mobile info is reported as mobile off.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("移动网络关闭", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs one timer task, held in the static Contants.mMyTimerTask, with the delay, period and loop
 * flag taken from Contants. Each tick broadcasts "timeReceiver" within the app. A "com.fu"
 * broadcast cancels the task and replies to Contants.stopTimer. Because the task lives in a static
 * field, the field must be cleared whenever the task ends. Otherwise the next onStartCommand sees
 * a non-null field and schedules nothing.
 */
package com.example.keepingappalive.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.example.keepingappalive.utils.Contants;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep-alive service that runs Contants.mMyTimerTask with Contants.delay, period and isLoop. Each
 * tick broadcasts "timeReceiver" with the time counted so far; "com.fu" cancels the task and
 * replies {"status": 0} to Contants.stopTimer.
 */
public class DaemonService extends Service {

    /**
     * A single Timer for the life of the service. It is cancelled in onDestroy.
     */
    private final Timer mTimer = new Timer();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister call in onDestroy.
        registerReceiver(mStopReceiver, new IntentFilter("com.fu"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the task runs leaves it running.
        if (Contants.mMyTimerTask == null) {
            Contants.mMyTimerTask = new MyTimerTask();
            if (Contants.isLoop) {
                // Repeats with fixed delay, every Contants.period ms after Contants.delay.
                mTimer.schedule(Contants.mMyTimerTask, Contants.delay, Contants.period);
            } else {
                // One run only, with period unused for scheduling.
                mTimer.schedule(Contants.mMyTimerTask, Contants.delay);
            }
        }
        // Asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mStopReceiver);
        mTimer.cancel();
        // Cleared so that a later start schedules a new task.
        Contants.mMyTimerTask = null;
        super.onDestroy();
    }

    private BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the task is cancelled, so the timer stays usable for the next start.
            if (Contants.mMyTimerTask != null) {
                Contants.mMyTimerTask.cancel();
                Contants.mMyTimerTask = null;
            }
            // The reply is sent even when no task was running.
            if (Contants.stopTimer != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Contants.stopTimer.success(json, false);
            }
        }
    };

    /** Counts the period at each tick and broadcasts the count as "h:m:s". */
    public class MyTimerTask extends TimerTask {

        /**
         * Each new task starts counting from 0.
         */
        private long mSeconds;

        @Override
        public void run() {
            // Integer division: a 1500 ms period adds 1 per tick, and any period under 1000 ms
            // adds 0.
            mSeconds += Contants.period / 1000;
            Intent intent = new Intent("timeReceiver");
            // The broadcast is limited to this app's own receivers.
            intent.setPackage(getPackageName());
            // No zero padding, so 3725 seconds reads "1:2:5".
            intent.putExtra("time", mSeconds / 3600 + ":" + mSeconds / 60 % 60 + ":" + mSeconds % 60);
            sendBroadcast(intent);
        }
    }
}

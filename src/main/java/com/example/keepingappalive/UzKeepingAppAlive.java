/*
 * Gives the script methods to store and schedule alarms, to start keep-alive measures and to run a
 * repeating timer that reports back. Alarms are kept as JSON text in shared preferences: "alarm"
 * holds the latest one and "alarmList" an array with one entry per id, which getAlarm and
 * removeAlarm read and rewrite, while AlarmManagerUtil does the scheduling. startKeepAlive saves
 * its alarm, then, for a non-empty package name, registers a TimeReceiver and runs keepAliveApp,
 * which links screen on/off events to ScreenManager and starts the job scheduler and
 * DaemonService. Several call contexts are also kept in static fields here and in Contants, where
 * other classes can reach them.
 */
package com.example.keepingappalive;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.keepingappalive.receiver.CallAlarmReceiver;
import com.example.keepingappalive.receiver.ScreenReceiverUtil;
import com.example.keepingappalive.receiver.TimeReceiver;
import com.example.keepingappalive.service.DaemonService;
import com.example.keepingappalive.service.PlayerMusicService;
import com.example.keepingappalive.utils.AlarmManagerUtil;
import com.example.keepingappalive.utils.Contants;
import com.example.keepingappalive.utils.JobSchedulerManager;
import com.example.keepingappalive.utils.ScreenManager;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallAlarmReceiver's click listener; jsmethod_setAlarm registers this instance, but
 * the callback body is empty.
 */
public class UzKeepingAppAlive extends UZModule implements CallAlarmReceiver.OnNotifactionClickListener {

    /**
     * Context of the latest startTimer call; every tick of the timer task replies through it.
     */
    private UZModuleContext mModuleContext;

    private ScreenReceiverUtil mScreenListener;
    private JobSchedulerManager mJobManager;
    /**
     * Public static slots, each holding the latest caller of the matching method.
     */
    public static UZModuleContext startKeepAlive;
    public static UZModuleContext Alarm;
    public static UZModuleContext keepAliveApp;


    public UzKeepingAppAlive(UZWebView webView) {
        super(webView);
        // timer has no initializer, so it is still null when the constructor body runs, and each
        // module instance starts its own Timer thread.
        if (timer == null) {
            timer = new Timer();
        }
    }


    /**
     * 保存闹钟并启动保活
     */
    public void jsmethod_startKeepAlive(UZModuleContext moduleContext) {
        startKeepAlive = moduleContext;
        // Also copied into Contants, as the package name is below.
        Contants.startKeepAlive = moduleContext;
        String packageName = mContext.getPackageName();
        JSONObject alarm = moduleContext.optJSONObject("alarm");
        // The alarm is saved even when the keep-alive steps below are skipped; a missing alarm
        // saves nothing.
        setAlarm(alarm);
        if (!packageName.equals("")) {
            Contants.PACKAGE_NAME = packageName;
            // Runs on every startKeepAlive with a package name, so repeated calls register more
            // receivers.
            StartTimerBroadCast();
            this.keepAliveApp(moduleContext);
        }
    }

    /**
     * 保存闹钟，同一id的旧闹钟被替换
     *
     * @param alarm
     */
    private void setAlarm(JSONObject alarm) {
        try {
            if (alarm != null) {
                SharedPreferences sp = mContext.getSharedPreferences("alarm", Context.MODE_PRIVATE);
                // commit writes synchronously before returning.
                sp.edit().putString("alarm", alarm.toString()).commit();
                // A missing id reads as 0 here, while stored entries without an id read as -1, so
                // those are never replaced.
                int nid = alarm.optInt("id");
                JSONArray array = new JSONArray();
                SharedPreferences sp1 = mContext.getSharedPreferences("alarmList", Context.MODE_PRIVATE);
                String alarmList = sp1.getString("alarmList", "");

                if (!TextUtils.isEmpty(alarmList)) {
                    // Stored text that is not a JSON array throws here; the exception is
                    // swallowed, so "alarm" is already updated but "alarmList" keeps its old
                    // value.
                    JSONArray alarmArray = new JSONArray(alarmList);
                    if (alarmArray != null && alarmArray.length() > 0) {
                        for (int i = alarmArray.length() - 1; i >= 0; i--) {
                            JSONObject oldJson = alarmArray.getJSONObject(i);
                            int id = oldJson.optInt("id", -1);
                            if (id != nid) {
                                array.put(oldJson);
                            } else {
                                alarmArray.remove(i);
                            }
                        }
                    }
                }
                array.put(alarm);
                sp1.edit().putString("alarmList", array.toString()).commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 通知时间设置闹钟
     *
     * @param alarmJson
     */
    private void openAlarm(JSONObject alarmJson) {
        try {
            int id = alarmJson.optInt("id");
            if (alarmJson.isNull("time")) {
                JSONArray array = alarmJson.optJSONArray("daysOfWeek");
                int hour = alarmJson.optInt("hour");
                int minutes = alarmJson.optInt("minutes");
                // Exactly seven days adds one extra call with first argument 0 before the per-day
                // calls; one to six days make only the per-day calls, each with the day's index
                // and value, and an empty or missing array schedules nothing.
                if (array != null && array.length() == 7) {
                    AlarmManagerUtil.setAlarm(getContext(), 0, hour, minutes, 0, 0, alarmJson.toString());
                    for (int i = 0; i < array.length(); i++) {
                        AlarmManagerUtil.setAlarm(getContext(), 2, hour, minutes, i, array.getInt(i), alarmJson.toString());
                    }
                } else if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        AlarmManagerUtil.setAlarm(getContext(), 2, hour, minutes, i, array.getInt(i), alarmJson.toString());
                    }
                }
            } else {
                long time = alarmJson.optLong("time");
                String timeStr = UZCoreUtil.formatDate(time);
                // Hour and minute are the first two colon-separated fields after the first space
                // of the formatted text, so text shaped like "yyyy-MM-dd HH:mm:ss" gives HH and
                // mm; any other shape throws and schedules nothing.
                int hour = Integer.parseInt(timeStr.split(" ")[1].split(":")[0]);
                int minute = Integer.parseInt(timeStr.split(" ")[1].split(":")[1]);
                AlarmManagerUtil.setAlarm(getContext(), 1, hour, minute, id, 0, alarmJson.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置闹钟
     */
    public void jsmethod_setAlarm(UZModuleContext moduleContext) {
        // Registers this instance with CallAlarmReceiver, then saves and schedules the alarm; no
        // reply is sent to the caller.
        Alarm = moduleContext;
        CallAlarmReceiver.setOnItemClickListener(this);
        JSONObject alarm = moduleContext.optJSONObject("alarm");
        setAlarm(alarm);
        openAlarm(alarm);
    }

    /**
     * 获取闹钟列表。
     */
    public void jsmethod_getAlarm(UZModuleContext moduleContext) {
        // Replies with the stored list under "alarmList" as JSON text rather than as an array,
        // "[]" when nothing is stored; stored text that does not parse sends no reply.
        try {
            SharedPreferences sp1 = mContext.getSharedPreferences("alarmList", Context.MODE_PRIVATE);
            String alarmList = sp1.getString("alarmList", "[]");
            JSONObject resultObjKey = new JSONObject();
            JSONArray arr = new JSONArray(alarmList);
            resultObjKey.put("alarmList", arr.toString());
            moduleContext.success(resultObjKey, false);
        } catch (Exception e) {
        }
    }

    /**
     * 删除指定id的闹钟，未指定时全部删除。
     */
    public void jsmethod_removeAlarm(UZModuleContext moduleContext) {
        // Deletes stored entries whose id matches any id in the request's alarmList, or all
        // entries when that list is missing or empty, then saves and replies with the remaining
        // list as JSON text. Example: stored [{id:1},{id:2},{id:3}] with request [{id:2}] leaves
        // [{id:1},{id:3}]. Only the stored list changes; alarms already handed to AlarmManagerUtil
        // are not touched here.
        try {
            JSONArray array = moduleContext.optJSONArray("alarmList");
            SharedPreferences sp1 = mContext.getSharedPreferences("alarmList", Context.MODE_PRIVATE);
            String alarmList = sp1.getString("alarmList", "[]");
            JSONArray alarmArray = new JSONArray(alarmList);
            if (alarmArray != null && alarmArray.length() > 0) {
                if (array != null && array.length() > 0) {
                    // Walking backwards keeps the indices of unvisited entries valid after each
                    // remove.
                    for (int i = alarmArray.length() - 1; i >= 0; i--) {
                        // A stored entry that is not an object makes optJSONObject return null and
                        // this line throw; the catch then ends the call with nothing saved and no
                        // reply.
                        int sid = alarmArray.optJSONObject(i).optInt("id");
                        for (int j = 0; j < array.length(); j++) {
                            int rid = array.getJSONObject(j).optInt("id");
                            if (sid == rid) {
                                alarmArray.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = alarmArray.length() - 1; i >= 0; i--) {
                        alarmArray.remove(i);
                    }
                }
            }
            sp1.edit().putString("alarmList", alarmArray.toString()).commit();
            JSONObject resultObjKey = new JSONObject();
            resultObjKey.put("alarmList", alarmArray.toString());
            moduleContext.success(resultObjKey, false);
        } catch (Exception e) {
        }
    }


    @Override
    public void onNotifactionItemClick(int status) {
    }

    /**
     * 保活
     */
    public void keepAliveApp(UZModuleContext moduleContext) {
        // Public but not a script method; startKeepAlive calls it. Each call creates a new
        // ScreenReceiverUtil and points it at mScreenStateListener.
        keepAliveApp = moduleContext;
        mScreenListener = new ScreenReceiverUtil(getContext());
        // mScreenManager must be set before the listener is attached, because the listener calls
        // it on every screen change.
        mScreenManager = ScreenManager.getScreenManagerInstance(getContext());
        mScreenListener.setScreenReceiverListener(mScreenStateListener);

        // 启动JobScheduler
        mJobManager = JobSchedulerManager.getJobSchedulerInstance(getContext());
        mJobManager.startJobScheduler();

        // 启动服务
        startDaemonService();
    }

    /**
     * Built by the field initializer at construction, so it exists before any keepAliveApp call
     * attaches it.
     */
    private ScreenReceiverUtil.SreenStateListener mScreenStateListener = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            // 亮屏，结束Activity
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            // 熄屏，启动Activity
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {

        }
    };

    //屏幕工具类
    private ScreenManager mScreenManager;

    private Timer timer;

    private MyTimerTask mMyTimerTask;

    /**
     * Elapsed-time counters changed only by MyTimerTask.run; startTimer and stopTimer never reset
     * them, so a restarted timer continues the count.
     */
    private int timeHour, timeMin, timeSec;

    public boolean isLoop;
    public long delay;
    public long period;
    /**
     * Latest stopTimer caller, also copied to Contants.stopTimer; this class never replies through
     * it.
     */
    UZModuleContext stopTimer;

    /**
     * 计时器广播
     */
    private void StartTimerBroadCast() {
        // Registers a TimeReceiver on the module's context for broadcasts with the action
        // "timeReceiver"; nothing in this class unregisters it.
        TimeReceiver timeReceiver = new TimeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("timeReceiver");
        mContext.registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Starts one task on this instance's Timer: every period ms after delay when isLoop is true,
     * else once after delay. Defaults are 0, 3000 and true, so a bare call ticks every three
     * seconds starting at once. Any previous task is cancelled first, so only the newest task
     * keeps ticking.
     */
    public void jsmethod_startTimer(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        long delay = moduleContext.optLong("delay", 0);
        long period = moduleContext.optLong("period", 3000);
        boolean isLoop = moduleContext.optBoolean("isLoop", true);
        try {
            if (mMyTimerTask != null) {
                mMyTimerTask.cancel();
                mMyTimerTask = null;
            }
            this.mMyTimerTask = new MyTimerTask();

            // Timer.schedule throws for a negative delay or, when looping, a period of 0 or less;
            // the catch then replies status 0 and no task runs.
            if (isLoop) {
                timer.schedule(this.mMyTimerTask, delay, period);
            } else {
                timer.schedule(this.mMyTimerTask, delay);
            }
        } catch (Exception e) {
            JSONObject resObj = new JSONObject();
            try {
                resObj.put("status", 0);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            moduleContext.success(resObj, false);
        }
    }

    /**
     * Runs on the Timer's thread. Each run adds one second to the counters whatever the period,
     * rolling 60 seconds into a minute, 60 minutes into an hour and 24 hours back to 0:0:0; for
     * example 0:59:59 becomes 1:0:0.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            timeSec++;
            if (timeSec == 60) {
                timeSec = 0;
                timeMin++;
            }
            if (timeMin == 60) {
                timeMin = 0;
                timeHour++;
            }
            if (timeHour == 24) {
                timeSec = 0;
                timeMin = 0;
                timeHour = 0;
            }
            Log.e("计时器", timeHour + ":" + timeMin + ":" + timeSec);
            JSONObject resObj = new JSONObject();
            try {
                resObj.put("status", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each run replies status 1 through the latest startTimer context.
            mModuleContext.success(resObj, false);
        }
    }

    /**
     * Cancels startTimer's task, stores the caller in Contants.stopTimer and sends the "com.fu"
     * broadcast that stops the daemon's task.
     */
    public void jsmethod_stopTimer(UZModuleContext moduleContext) {
        if (mMyTimerTask != null) {
            mMyTimerTask.cancel();
            mMyTimerTask = null;
        }
        stopTimer = moduleContext;
        Contants.stopTimer = stopTimer;
        Intent intent=new Intent();
        intent.setAction("com.fu");
        // An implicit broadcast, delivered to every receiver registered for "com.fu"; nothing
        // replies to the caller here.
        mContext.sendBroadcast(intent);
        Log.e("TAg","广播已经发出");
    }

    /**
     * 停止音频播放
     */
    private void stopPlayMusicService() {
        Intent intent = new Intent(getContext(), PlayerMusicService.class);
        mContext.stopService(intent);
    }

    private void startPlayMusicService() {
        Intent intent = new Intent(getContext(), PlayerMusicService.class);
        mContext.startService(intent);
    }

    /**
     * startService on a running service only delivers another start request to it; no second
     * instance is created.
     */
    private void startDaemonService() {
        Intent intent = new Intent(getContext(), DaemonService.class);
        mContext.startService(intent);
    }

    private void stopDaemonService() {
        Intent intent = new Intent(getContext(), DaemonService.class);
        mContext.stopService(intent);
    }


}

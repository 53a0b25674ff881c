/*
 * Re-arms a saved alarm after the device finishes booting, then starts background keep-alive work.
 * The alarm is stored as JSON under the "alarm" key of the "alarm" preferences. A cancelled alarm
 * is removed through AlarmManagerUtil. Otherwise the alarm is registered again, either as a weekly
 * repeat or as a single alarm, and only in that case does keepAlive run. keepAlive registers a
 * screen listener that starts and finishes an activity through ScreenManager, starts a job
 * scheduler and starts DaemonService.
 */
package com.example.keepingappalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.keepingappalive.service.DaemonService;
import com.example.keepingappalive.utils.AlarmManagerUtil;
import com.example.keepingappalive.utils.Contants;
import com.example.keepingappalive.utils.JobSchedulerManager;
import com.example.keepingappalive.utils.ScreenManager;
import com.uzmap.pkg.uzcore.UZCoreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
	/**
	 * Assigned in keepAliveApp before the screen listener is registered, which the listener
	 * callbacks depend on because they dereference it.
	 */
	private ScreenManager mScreenManager; // 息屏管理类
    private JobSchedulerManager mJobManager;
    private ScreenReceiverUtil mScreenListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_BOOT)) {
			Toast.makeText(context,"开机了",Toast.LENGTH_LONG).show();
			SharedPreferences sp = context.getSharedPreferences("alarm", Context.MODE_PRIVATE);
			// When nothing was saved, the empty default is not valid JSON, so the constructor
			// throws and the catch below ends handling without re-arming anything.
			String alarm = sp.getString("alarm", "");
			try {
				JSONObject alarmJson = new JSONObject(alarm);
				if (alarmJson != null) {
					boolean isCancel = alarmJson.optBoolean("isCancel", false);
					if (isCancel) {
						// 取消闹钟
						int id = alarmJson.optInt("id");
						AlarmManagerUtil.cancelAlarm(context, AlarmManagerUtil.ALARM_ACTION, id);
					} else {
						int id = alarmJson.optInt("id");
						// A missing or null "time" marks a weekly repeating alarm built from hour,
						// minutes and daysOfWeek.
						if (alarmJson.isNull("time")) {
							// 重复闹钟
							JSONArray array = alarmJson.optJSONArray("daysOfWeek");
							int hour = alarmJson.optInt("hour");
							int minutes = alarmJson.optInt("minutes");
							// With all seven days present, a type 0 alarm is registered first and
							// then one type 2 alarm per entry. With one to six days, only the
							// per-day alarms are registered. An absent or empty array registers
							// nothing, but keepAlive still runs. A non-integer entry makes getInt
							// throw, which skips keepAlive.
							if (array != null && array.length() == 7) {

								AlarmManagerUtil.setAlarm(context, 0, hour, minutes, 0, 0, alarmJson.toString());
								for (int i = 0; i < array.length(); i++) {
									// The loop index is passed in the position where the
									// single-alarm branch passes the stored id.
									AlarmManagerUtil.setAlarm(context, 2, hour, minutes, i, array.getInt(i),
											alarmJson.toString());
								}
							} else if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									AlarmManagerUtil.setAlarm(context, 2, hour, minutes, i, array.getInt(i),
											alarmJson.toString());
								}
							}

						} else {
							// 单次闹钟
							long time = alarmJson.optLong("time");
							String timeStr = UZCoreUtil.formatDate(time);
							// Only the clock part after the first space of the formatted time is
							// used. For example, a second part beginning "08:30" gives hour 8 and
							// minute 30. The date is discarded.
							int hour = Integer.parseInt(timeStr.split(" ")[1].split(":")[0]);
							int minute = Integer.parseInt(timeStr.split(" ")[1].split(":")[1]);
							AlarmManagerUtil.setAlarm(context, 1, hour, minute, id, 0, alarmJson.toString());

						}
						keepAlive(context);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void keepAlive(Context context) {
		String packageName = context.getPackageName();
		// An empty package name skips the keep-alive setup entirely.
		if (!packageName.equals("")) {
			Contants.PACKAGE_NAME = packageName;
			keepAliveApp(context);
		}

	}

	/**
	 * The screen manager is fetched before the listener is attached, so a screen event never sees
	 * a null manager.
	 */
	public void keepAliveApp(Context context) {
		mScreenListener = new ScreenReceiverUtil(context);
		mScreenManager = ScreenManager.getScreenManagerInstance(context);
		mScreenListener.setScreenReceiverListener(mScreenStateListener);
		mJobManager = JobSchedulerManager.getJobSchedulerInstance(context);
        mJobManager.startJobScheduler();
        startDaemonService(context);
	}

	/**
	 * Screen off starts the ScreenManager activity, and screen on finishes it again.
	 */
	private ScreenReceiverUtil.SreenStateListener mScreenStateListener = new ScreenReceiverUtil.SreenStateListener() {

		@Override
		public void onSreenOn() {
			mScreenManager.finishActivity();
		}

		@Override
		public void onSreenOff() {
			mScreenManager.startActivity();
		}

		@Override
		public void onUserPresent() {

		}
	};

	private void startDaemonService(Context context) {
		Intent intent = new Intent(context, DaemonService.class);
		context.startService(intent);
	}
}

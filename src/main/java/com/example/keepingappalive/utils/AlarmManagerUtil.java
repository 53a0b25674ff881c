/*
 * Schedules and cancels alarms that deliver a broadcast to CallAlarmReceiver. setAlarm works out
 * the first trigger time from hour, minute and, for weekly alarms, the day. It then registers a
 * one-shot or repeating RTC_WAKEUP alarm under request code id. cancelAlarm rebuilds a matching
 * PendingIntent from the action and id.
 */
package com.example.keepingappalive.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.keepingappalive.receiver.CallAlarmReceiver;

import java.util.Calendar;

/**
 * Alarms with action "com.example.keepingappalive", delivered to CallAlarmReceiver with extras
 * hour, minute and alarm. The request code id tells alarms apart.
 */
public class AlarmManagerUtil {

    public static final String ALARM_ACTION = "com.example.keepingappalive";

    /**
     * flag 0 rings every day, 1 once, 2 every week on day week (1 Monday to 7 Sunday), first at
     * the next hour:minute from now.
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String alarmJson) {
        // Starts from today at hour:minute:00.000 local time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (flag == 2) {
            // Converts 1 (Monday) to 7 (Sunday) into Calendar's days: 1 becomes 2 (MONDAY) and 7
            // becomes 1 (SUNDAY).
            calendar.set(Calendar.DAY_OF_WEEK, week % 7 + 1);
        }
        // A time not in the future moves ahead by a day, or by a week for flag 2. For example,
        // 07:30 set at 08:00 first rings tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, flag == 2 ? 7 : 1);
        }
        Intent intent = new Intent(ALARM_ACTION);
        intent.setClass(context, CallAlarmReceiver.class);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("alarm", alarmJson);
        // The same id and action replace an existing alarm, and FLAG_UPDATE_CURRENT swaps in the
        // new extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (flag == 1) {
            // flag 1 fires once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            // Any flag other than 1 or 2 repeats daily, as flag 0 does.
            long interval = flag == 2 ? AlarmManager.INTERVAL_DAY * 7 : AlarmManager.INTERVAL_DAY;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, String action, int id) {
        // Intent matching ignores extras, so the action, class and id alone pick the alarm to
        // cancel.
        Intent intent = new Intent(action);
        intent.setClass(context, CallAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}

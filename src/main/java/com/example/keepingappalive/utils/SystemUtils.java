/*
 * Reports whether a process named exactly after a given package appears in the ActivityManager's
 * running-process list. The scan stops at the first match.
 */
package com.example.keepingappalive.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 判断程序是否存活
     */
    public static boolean isAPPALive(Context mContext, String packageName) {
        // Stays false unless the loop finds a match, so an empty process list yields false.
        boolean isAPPRunning = false;

        // 从ActivityManager中获取所有正在运行的进程
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appInfo : appProcessInfoList) {
            // Only a process named exactly after packageName matches, so separately named
            // processes never count.
            if (packageName.equals(appInfo.processName)) {
                isAPPRunning = true;
                break;
            }
        }
        return isAPPRunning;
    }
}

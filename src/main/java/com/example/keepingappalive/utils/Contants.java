/*
 * Public mutable statics holding three module contexts, a package name, a DaemonService timer task
 * and its scheduling settings, a loop flag and a debug switch; nothing here synchronizes access.
 */
package com.example.keepingappalive.utils;

import com.example.keepingappalive.service.DaemonService;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class Contants {
    public static UZModuleContext startKeepAlive;
    public static UZModuleContext stopTimer;
    public static UZModuleContext Alarm;
    public static String PACKAGE_NAME = "";
    public static DaemonService.MyTimerTask mMyTimerTask;
    public static long delay = 0;
    public static long period = 3000;  //每隔3秒
    public static boolean isLoop = true;

    public static final boolean DEBUG = true;
}

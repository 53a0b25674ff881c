/*
 * Turns screen on, screen off and user present broadcasts into calls on one listener.
 * setScreenReceiverListener both stores the listener and registers the receiver, so no broadcast
 * can arrive before a listener is set.
 */
package com.example.keepingappalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers for screen on, screen off and user present and tells the listener. The receiver is
 * registered on the application context, so a manifest receiver's context may be passed in.
 */
public class ScreenReceiverUtil {

    private final Context mContext;
    private SreenStateListener mStateReceiverListener;

    public ScreenReceiverUtil(Context context) {
        // The application context is kept, so no activity is held by this object.
        mContext = context.getApplicationContext();
    }

    public void setScreenReceiverListener(SreenStateListener listener) {
        // Stored before registering, so onReceive always finds a listener.
        mStateReceiverListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mStateReceiverListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mStateReceiverListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mStateReceiverListener.onUserPresent();
            }
        }
    };

    public interface SreenStateListener {
        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }
}

/*
 * Handles an alarm broadcast by showing a toast and opening EntranceActivity in a new task,
 * passing along the "alarm" extra. It then notifies a single listener that callers register
 * statically.
 */
package com.example.keepingappalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.uzmap.pkg.EntranceActivity;

public class CallAlarmReceiver extends BroadcastReceiver {
	/**
	 * Static, so the listener outlives the receiver instance created for each broadcast. It stays
	 * null until setOnItemClickListener is called.
	 */
	private static OnNotifactionClickListener mOnItemClickListener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "闹钟响了", Toast.LENGTH_LONG).show();
		Log.e("接收到广播后弹出", "-------------121-------------");
		int hour = intent.getIntExtra("hour", 0);
		int minute = intent.getIntExtra("minute", 0);
		String alarm = intent.getStringExtra("alarm");
		Intent intent2 = new Intent(context, EntranceActivity.class);
		// Required when starting an activity from a receiver's non-activity context.
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.putExtra("alarm", alarm);
		context.startActivity(intent2);

		// 点击通知执行下一步的动作
		if (mOnItemClickListener != null) {
			Log.e("dddd", "----------------------------------");
			// The position is always 0.
			mOnItemClickListener.onNotifactionItemClick(0);
		}

	}

	public static interface OnNotifactionClickListener {
		public void onNotifactionItemClick(int position);
	}

	public static void setOnItemClickListener(OnNotifactionClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
}

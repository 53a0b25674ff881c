/*
 * Reports network changes as short toasts. Three broadcast actions are checked with independent
 * ifs: Wi-Fi being switched on or off, Wi-Fi reaching the connected state, and a general
 * connectivity change. For a general connectivity change, only the mobile network's status is
 * reported.
 */
package com.example.keepingappalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.widget.Toast;

public class KeepAliveReceiver extends BroadcastReceiver {
	private static final String TAG = "AliveBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		getNetworkBroadcast(context, intent);
	}

	private void getNetworkBroadcast(Context context, Intent intent) {
		String action = intent.getAction();

		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it falls into a
			// silent case.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

			switch (wifiState) {
			// Only the disabled and enabled states show a toast. Transitional and unknown states
			// are ignored.
			case WifiManager.WIFI_STATE_DISABLING:
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				Toast.makeText(context, "wifi关闭", Toast.LENGTH_SHORT).show();
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				Toast.makeText(context, "wifi开启", Toast.LENGTH_SHORT).show();
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				break;
			}
		}

		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();
				// States other than CONNECTED, such as connecting or disconnected, produce no
				// toast.
				boolean isConnected = state == NetworkInfo.State.CONNECTED;
				if (isConnected) {
					Toast.makeText(context, "设备连接到一个有效WIFI路由器", Toast.LENGTH_SHORT).show();
				}

			}
		}
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// The manager is looked up on each connectivity broadcast rather than cached in the
			// receiver.
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Only the mobile network is checked here, so Wi-Fi connectivity does not affect which
			// toast is shown. A device without a mobile network shows it as closed.
			NetworkInfo gprs = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (gprs != null && gprs.isConnected()) {
				Toast.makeText(context, "移动网络打开", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "移动网络关闭", Toast.LENGTH_SHORT).show();
			}

		}
	}
}

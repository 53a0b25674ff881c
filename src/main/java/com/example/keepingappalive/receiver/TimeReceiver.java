/*
 * Forwards a "timeReceiver" broadcast's "time" extra to the callback stored in
 * Contants.startKeepAlive, wrapped in JSON as "status".
 */
package com.example.keepingappalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.keepingappalive.utils.Contants;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReceiver extends BroadcastReceiver {
	/**
	 * Created lazily and reused for later broadcasts to the same instance. Each put replaces the
	 * previous "status".
	 */
	private JSONObject ret; //web页面返回结果
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("timeReceiver".equals(action)){
			String strtime = intent.getExtras().getString("time");
			Log.e("TimeReceiver 广播返回的数据", strtime + "");
			if (this.ret == null) {
				this.ret = new JSONObject();
			}
			try {
				this.ret.put("status", strtime);
				// When no callback is stored, the value is dropped.
				if(Contants.startKeepAlive != null){
					Contants.startKeepAlive.success(this.ret,false);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}

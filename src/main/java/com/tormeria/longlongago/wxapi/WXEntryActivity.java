/*
 * Receives WeChat SDK callbacks, turns each response into a broadcast kept within this app's
 * package, logs the outcome, and then closes. onCreate and onNewIntent both pass the incoming
 * intent to the SDK handler, which calls onResp; requests are ignored.
 */
package com.tormeria.longlongago.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = "WXEntryActivity";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The app id comes from the application context, and the final false turns off the SDK's
		// signature check.
		api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent delivered to this running activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent();
		intent.putExtra("errCode",resp.errCode);
		intent.putExtra("type",resp.getType());
		intent.putExtra("msg",resp.errStr);
		// Only login and mini-program responses add extra fields; each cast relies on the type
		// check choosing the matching response subclass.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
			intent.putExtra("code", ((SendAuth.Resp)resp).code);
		}else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){			//小程序
			intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
		}
		// The action is the package name plus ".weixinshare", and setPackage limits delivery to
		// this app.
		intent.setAction(this.getPackageName()+".weixinshare");
		intent.setPackage(this.getPackageName());
		sendBroadcast(intent);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG,"发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG,"发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG,"发送被拒绝");
                break;
            default:
                Log.v(TAG,"发送返回");
                break;
        }
	finish();
	}
}

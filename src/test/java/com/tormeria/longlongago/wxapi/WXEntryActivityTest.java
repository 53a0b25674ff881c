/*
 * Runs WXEntryActivity on replies shaped as WeChat sends them and checks what it passes on to the
 * app. relay packs a reply into a bundle and sends it through MMessageActV2. It then starts the
 * activity on the captured intent and checks that the activity finishes and sends exactly one
 * broadcast carrying the reply's code, type and message. Each test adds the extra field that
 * belongs to its reply type.
 */
package com.tormeria.longlongago.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** Sends the reply as WeChat does, runs the activity on it and returns the broadcast. */
    private Intent relay(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Under Robolectric, send only records the launch, so the intent is taken from the shadow
        // and given to buildActivity.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the reply is handled before the finishing and
        // broadcast checks.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent broadcast = broadcasts.get(0);
        assertEquals("com.tormeria.longlongago.weixinshare", broadcast.getAction());
        assertEquals("com.tormeria.longlongago", broadcast.getPackage());
        // errCode is 0 in the first two tests, so the default of 99 makes a missing extra fail.
        assertEquals(resp.errCode, broadcast.getIntExtra("errCode", 99));
        assertEquals(resp.getType(), broadcast.getIntExtra("type", 0));
        // errStr is null in the first two tests, so a broadcast without "msg" also passes there.
        assertEquals(resp.errStr, broadcast.getStringExtra("msg"));
        return broadcast;
    }

    @Test
    public void authReplyHandsOnCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        assertEquals("auth-code", relay(resp).getStringExtra("code"));
    }

    @Test
    public void miniProgramReplyHandsOnExtMsg() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from mini program";
        assertEquals("from mini program", relay(resp).getStringExtra("extMsg"));
    }

    @Test
    public void cancelledReplyIsRelayedToo() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // The checks inside relay are the whole test: the cancel code and "cancelled" must reach
        // the broadcast.
        relay(resp);
    }
}

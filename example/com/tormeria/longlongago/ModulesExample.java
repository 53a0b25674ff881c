/*
 * Plays the engine's part for the voice, floating-window and keep-alive modules in one Robolectric
 * test. Each module is built over a web view placed in a real activity. Its jsmethod_ entry points
 * are then called in the order a page script would use them. Where the speech SDK would answer,
 * the test calls the listeners the modules registered, so their replies appear in the output.
 * Every call prints its name and arguments, and every reply prints indented beneath it.
 */
package com.tormeria.longlongago;

import android.app.Activity;

import com.dorrobex.sdk.voiceRecognizer.UzVoiceRecognizer;
import com.dorrobex.suspension.SuspensionWindow;
import com.example.keepingappalive.UzKeepingAppAlive;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the engine's part for the three modules: puts a web view in an activity, creates each
 * module as the engine does, calls some of its jsmethod_s with a page script's JSON arguments and
 * prints each reply. Run it with: mvn -q test -Dtest=ModulesExample
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesExample {

    /**
     * Wraps a script's JSON arguments in a module context whose reply callback prints the method
     * name and the returned JSON. The second callback parameter is ignored.
     */
    private static UZModuleContext call(String method, String args) throws JSONException {
        System.out.println(method + " " + args);
        return new UZModuleContext(args, (ret, delete) -> System.out.println("    " + method + " -> " + ret));
    }

    @Test
    public void run() throws Exception {
        // setup() runs the activity through its create, start and resume steps, so the web view
        // gets a live window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView webView = new UZWebView(activity);
        activity.setContentView(webView);

        UzVoiceRecognizer voice = new UzVoiceRecognizer(webView);
        // This comes before createUtility, so its reply shows how the module answers before any
        // utility exists.
        voice.jsmethod_recogizeListening(call("recogizeListening", "{}"));
        voice.jsmethod_createUtility(call("createUtility", "{\"android_appid\":\"5f000000\"}"));
        voice.jsmethod_addEventListener(call("addEventListener", "{\"name\":\"volume\"}"));
        voice.jsmethod_addEventListener(call("addEventListener", "{\"name\":\"recognizeResult\"}"));
        // The two gradient colours use the hex and rgba notations, and five alphas are given.
        voice.jsmethod_addHUD(call("addHUD", "{\"rect\":{\"x\":0,\"y\":100,\"w\":300,\"h\":60},"
                + "\"gradientColors\":[\"#ff5722\",\"rgba(255,193,7,0.8)\"],\"alphas\":[0.4,0.7,1,0.7,0.4]}"));
        voice.jsmethod_recognizeConfig(call("recognizeConfig", "{\"language\":\"en_us\",\"vadEos\":800}"));
        voice.jsmethod_recognizeStart(call("recognizeStart", "{}"));
        // The speech cloud's part: the microphone's volume and a result.
        SpeechRecognizer.getRecognizer().listener.onVolumeChanged(18, new byte[0]);
        // Hands a raw result string with isLast true to the recognizer's listener. AboutRecognize
        // passes both values on unchanged in its recognizeResult reply.
        SpeechRecognizer.getRecognizer().listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"hello\"}]}]}"), true);
        voice.jsmethod_recognizeStop(call("recognizeStop", "{}"));
        voice.jsmethod_startSynthesize(call("startSynthesize", "{\"text\":\"hello\",\"path\":\"file:///sdcard/hello.pcm\"}"));
        // A null error means success to the listener startSynthesize registered. That listener
        // replies {"status": true, "path": ...} with the resolved path.
        SpeechSynthesizer.getSynthesizer().listener.onCompleted(null);

        SuspensionWindow window = new SuspensionWindow(webView);
        window.jsmethod_openSuspensionWin(call("openSuspensionWin", "{\"x\":20,\"y\":300,\"w\":120,\"h\":48,\"text\":\"Help\","
                + "\"style\":{\"bgColor\":\"#3f51b5\",\"bgImg\":\"\",\"color\":\"#ffffff\",\"textSize\":16,\"raduis\":24}}"));
        window.jsmethod_getAppOps(call("getAppOps", "{}"));
        window.jsmethod_close(call("close", "{}"));

        UzKeepingAppAlive keepAlive = new UzKeepingAppAlive(webView);
        // A repeating alarm set by hour, minutes and days of the week.
        keepAlive.jsmethod_setAlarm(call("setAlarm", "{\"alarm\":{\"id\":1,\"hour\":7,\"minutes\":30,\"daysOfWeek\":[1,3,5]}}"));
        // A second alarm given by a single time value instead of hour and minutes.
        keepAlive.jsmethod_setAlarm(call("setAlarm", "{\"alarm\":{\"id\":2,\"time\":1767250800000}}"));
        keepAlive.jsmethod_getAlarm(call("getAlarm", "{}"));
        keepAlive.jsmethod_removeAlarm(call("removeAlarm", "{\"alarmList\":[{\"id\":1}]}"));
        keepAlive.jsmethod_startTimer(call("startTimer", "{\"delay\":100,\"isLoop\":false}"));
        // Lets the 100 ms delay pass before the next call, so the one-shot timer can fire.
        Thread.sleep(500);
        // A zero period with no other keys, to show how startTimer answers that input.
        keepAlive.jsmethod_startTimer(call("startTimer", "{\"period\":0}"));
    }
}

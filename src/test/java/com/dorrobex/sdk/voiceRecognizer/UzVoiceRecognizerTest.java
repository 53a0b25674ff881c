/*
 * Checks the voice module's script-callable methods under Robolectric against a recording
 * ScriptCalls. Each call goes through script.call(name, json), and every reply or fired event is
 * added to script.replies as "name=value", so each test compares the whole ordered list. Most
 * tests first build the utility, then register event listeners by name. They then drive the speech
 * SDK's recognizer, synthesizer and wakeuper by calling the listener each one holds, which replays
 * SDK callbacks in order and on the test thread. The last test lays out and draws the volume HUD
 * into a bitmap to check what it paints.
 */
package com.dorrobex.sdk.voiceRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperResult;
import com.uzmap.pkg.ScriptCalls;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UzVoiceRecognizerTest {

    /**
     * Reply of a plain successful call: status true with an empty msg.
     */
    private static final String OK = "{msg=, status=true}";

    /**
     * JUnit builds a new test instance for each test, so replies always start empty.
     */
    private final ScriptCalls script = new ScriptCalls();
    private UzVoiceRecognizer module;

    @Before
    public void createModule() {
        // The module is built on the script's webView, and the HUD test later finds its view among
        // that webView's children.
        module = new UzVoiceRecognizer(script.webView);
    }

    private void createUtility() {
        // Every other method needs this first; before it each one replies "<field> is null", as
        // the first test shows. The create reply is checked and then cleared so later assertions
        // list only the test's own replies.
        module.jsmethod_createUtility(script.call("create", "{\"android_appid\":\"5f000000\"}"));
        assertEquals(List.of("create={msg=成功, status=true}"), script.replies);
        script.replies.clear();
    }

    /**
     * The callback name equals the event name, so a fired event shows up under its own name, e.g.
     * "volume={volume=12}".
     */
    private void listen(String... names) {
        for (String name : names) {
            module.jsmethod_addEventListener(script.call(name, "{\"name\":\"" + name + "\"}"));
        }
    }

    @Test
    public void everyCallBeforeCreateUtilityRepliesIsNull() throws Exception {
        // Each row starts with the field the module names as missing, followed by the methods that
        // depend on it; the inner loop starts at 1 to skip that name.
        String[][] calls = {
                {"mAboutRecognize", "recognizeConfig", "recognizeStart", "recognizeStop", "recognizeCancel", "recogizeListening"},
                {"mAboutRead", "readConfig", "startRead", "startSynthesize", "pauseRead", "resumeRead", "stopRead", "isReading"},
                {"mAboutWakeup", "wakeupConfig", "wakeupStart", "wakeupStop", "wakeupCancel", "wakeupIsListening"}};
        List<String> expected = new ArrayList<String>();
        for (String[] group : calls) {
            for (int i = 1; i < group.length; i++) {
                // Methods are found by "jsmethod_" plus the name with one UZModuleContext
                // parameter; a name with no such method throws NoSuchMethodException and fails the
                // test.
                UzVoiceRecognizer.class.getMethod("jsmethod_" + group[i], UZModuleContext.class).invoke(module, script.call(group[i], "{}"));
                // E.g. "recognizeConfig={msg=mAboutRecognize is null, status=false}".
                expected.add(group[i] + "={msg=" + group[0] + " is null, status=false}");
            }
        }
        assertEquals(expected, script.replies);
    }

    @Test
    public void recognitionFiresItsEventsAndConfiguresTheRecognizer() {
        createUtility();
        listen("beginOfSpeech", "onEndOfSpeech", "volume", "recognizeResult", "recognizeCancel", "onError");
        // The assertions show the mapping: numbers are stored as strings ("500"), punctuation
        // false becomes ASR_PTT "0", and the accent, not given here, defaults to "mandarin".
        module.jsmethod_recognizeConfig(script.call("config", "{\"language\":\"en_us\",\"vadEos\":500,\"punctuation\":false}"));
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        assertEquals("en_us", recognizer.getParameter(SpeechConstant.LANGUAGE));
        assertEquals("mandarin", recognizer.getParameter(SpeechConstant.ACCENT));
        assertEquals("500", recognizer.getParameter(SpeechConstant.VAD_EOS));
        assertEquals("0", recognizer.getParameter(SpeechConstant.ASR_PTT));

        // Start fires beginOfSpeech before its own reply, as the expected order shows.
        module.jsmethod_recognizeStart(script.call("start", "{}"));
        module.jsmethod_recogizeListening(script.call("listening", "{}"));
        // Calling the listener the module registered stands for the SDK reporting volume 12; the
        // byte array is left empty.
        recognizer.listener.onVolumeChanged(12, new byte[0]);
        recognizer.listener.onResult(new RecognizerResult("{\"ws\":[]}"), true);
        // Recognition errors carry type 0; reading errors carry 1 and wakeup errors 2 in the other
        // tests.
        recognizer.listener.onError(new SpeechError(10118, "no speech"));
        // Stop fires onEndOfSpeech and cancel fires recognizeCancel, each before the call's own
        // reply; listening turns false only after cancel.
        module.jsmethod_recognizeStop(script.call("stop", "{}"));
        module.jsmethod_recognizeCancel(script.call("cancel", "{}"));
        module.jsmethod_recogizeListening(script.call("listening", "{}"));
        assertEquals(List.of("config=" + OK, "beginOfSpeech=null", "start=" + OK, "listening={listening=true}",
                "volume={volume=12}", "recognizeResult={isLast=true, result={\"ws\":[]}}",
                "onError={error={code=10118, msg=no speech, type=0}}", "onEndOfSpeech=null", "stop=" + OK,
                "recognizeCancel=null", "cancel=" + OK, "listening={listening=false}"), script.replies);
    }

    @Test
    public void readingFiresItsEventsAndConfiguresTheSynthesizer() {
        createUtility();
        listen("readBegin", "readBufferProgress", "readProgress", "readPause", "readResumed", "readComplete", "readCancel", "onError");
        // Pitch is not given and defaults to "50".
        module.jsmethod_readConfig(script.call("config", "{\"voiceName\":\"xiaofeng\",\"speed\":70}"));
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        assertEquals("xiaofeng", synthesizer.getParameter(SpeechConstant.VOICE_NAME));
        assertEquals("70", synthesizer.getParameter(SpeechConstant.SPEED));
        assertEquals("50", synthesizer.getParameter(SpeechConstant.PITCH));

        module.jsmethod_startRead(script.call("start", "{\"text\":\"你好\"}"));
        // onBufferProgress(40, 0, 1, null) becomes {beginPos=0, endPos=1, percent=40};
        // onSpeakProgress maps the same way.
        synthesizer.listener.onBufferProgress(40, 0, 1, null);
        synthesizer.listener.onSpeakProgress(20, 0, 1);
        module.jsmethod_pauseRead(script.call("pause", "{}"));
        module.jsmethod_resumeRead(script.call("resume", "{}"));
        // Reading reports true after a pause followed by a resume.
        module.jsmethod_isReading(script.call("reading", "{}"));
        // Completion without an error fires readComplete; with an error it fires onError of type 1
        // instead.
        synthesizer.listener.onCompleted(null);
        synthesizer.listener.onCompleted(new SpeechError(20001, "no network"));
        // Stop fires readCancel before its reply, and reading is false afterwards.
        module.jsmethod_stopRead(script.call("stop", "{}"));
        module.jsmethod_isReading(script.call("reading", "{}"));
        assertEquals(List.of("config=" + OK, "readBegin=null", "start=" + OK,
                "readBufferProgress={beginPos=0, endPos=1, percent=40}", "readProgress={beginPos=0, endPos=1, percent=20}",
                "readPause=null", "pause=" + OK, "readResumed=null", "resume=" + OK, "reading={reading=true}",
                "readComplete=null", "onError={error={code=20001, msg=no network, type=1}}",
                "readCancel=null", "stop=" + OK, "reading={reading=false}"), script.replies);
    }

    @Test
    public void startSynthesizeRepliesThePathOrTheError() {
        createUtility();
        module.jsmethod_startSynthesize(script.call("done", "{\"text\":\"你好\",\"path\":\"file:///sdcard/a.pcm\"}"));
        assertEquals(List.of(), script.replies);
        SpeechSynthesizer.getSynthesizer().listener.onCompleted(null);
        // On failure the reply has status false and the error's message as msg.
        module.jsmethod_startSynthesize(script.call("failed", "{\"text\":\"你好\",\"path\":\"/sdcard/b.pcm\"}"));
        SpeechSynthesizer.getSynthesizer().listener.onCompleted(new SpeechError(20001, "no network"));
        assertEquals(List.of("done={path=/sdcard/a.pcm, status=true}", "failed={msg=no network, status=false}"), script.replies);
    }

    @Test
    public void wakeupFiresItsEventsAndConfiguresTheWakeuper() {
        createUtility();
        listen("beginOfWakeupSpeech", "wakeupVolume", "wakeupResult", "onWakeupError", "onEndOfWakeupSpeech");
        // Threshold and resource path pass through unchanged, and the module also sets KEEP_ALIVE
        // to "1".
        module.jsmethod_wakeupConfig(script.call("config", "{\"threshold\":\"0:1200\",\"resPath\":\"fo|res/ivw.jet\"}"));
        VoiceWakeuper wakeuper = VoiceWakeuper.getWakeuper();
        assertEquals("0:1200", wakeuper.getParameter(SpeechConstant.IVW_THRESHOLD));
        assertEquals("fo|res/ivw.jet", wakeuper.getParameter(SpeechConstant.IVW_RES_PATH));
        assertEquals("1", wakeuper.getParameter(SpeechConstant.KEEP_ALIVE));

        // Start fires beginOfWakeupSpeech and replies msg=0 rather than an empty msg.
        module.jsmethod_wakeupStart(script.call("start", "{}"));
        wakeuper.listener.onVolumeChanged(7);
        wakeuper.listener.onResult(new WakeuperResult("{\"id\":0}"));
        wakeuper.listener.onError(new SpeechError(10102, "no resource"));
        module.jsmethod_wakeupIsListening(script.call("listening", "{}"));
        // Stop fires onEndOfWakeupSpeech; a restart fires beginOfWakeupSpeech again, but cancel
        // fires no event, and listening is false afterwards.
        module.jsmethod_wakeupStop(script.call("stop", "{}"));
        module.jsmethod_wakeupStart(script.call("start", "{}"));
        module.jsmethod_wakeupCancel(script.call("cancel", "{}"));
        module.jsmethod_wakeupIsListening(script.call("listening", "{}"));
        assertEquals(List.of("config=" + OK, "beginOfWakeupSpeech=null", "start={msg=0, status=true}",
                "wakeupVolume={volume=7}", "wakeupResult={result={\"id\":0}}",
                "onWakeupError={error={code=10102, msg=no resource, type=2}}", "listening={listening=true}",
                "onEndOfWakeupSpeech=null", "stop=" + OK, "beginOfWakeupSpeech=null", "start={msg=0, status=true}",
                "cancel=" + OK, "listening={listening=false}"), script.replies);
    }

    @Test
    public void unknownAndRemovedEventNamesFireNothing() {
        createUtility();
        // Registering an unknown name is accepted without a reply, and removing a registered or an
        // unknown name replies nothing. Start then fires no beginOfSpeech.
        listen("beginOfSpeech", "noSuchEvent");
        module.jsmethod_removeEventListener(script.call("remove", "{\"name\":\"beginOfSpeech\"}"));
        module.jsmethod_removeEventListener(script.call("remove", "{\"name\":\"noSuchEvent\"}"));
        module.jsmethod_recognizeStart(script.call("start", "{}"));
        assertEquals(List.of("start=" + OK), script.replies);
    }

    /**
     * The view is laid out at 90×40 to match the HUD rect, and the pixel at (45, 1) near the top
     * middle shows whether the HUD has painted there.
     */
    private static int middleTopPixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(90, 40, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 90, 40);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(45, 1);
    }

    @Test
    public void hudIsPlacedMovesWithTheVolumeAndIsHiddenShownAndClosed() {
        createUtility();
        // The rect becomes the view's margins and size; one red gradient colour is given with
        // three alpha values.
        module.jsmethod_addHUD(script.call("hud", "{\"rect\":{\"x\":10,\"y\":20,\"w\":90,\"h\":40},"
                + "\"gradientColors\":[\"#ff0000\"],\"alphas\":[1,1,1]}"));
        // The id is taken from the first reply, "hud={id=N}".
        String id = script.replies.get(0).replaceAll("hud=\\{id=(\\d+)}", "$1");
        View hud = module.getDialogViews().get(id);
        assertSame(hud, script.webView.getChildAt(0));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hud.getLayoutParams();
        assertEquals(List.of(10, 20, 90, 40), List.of(params.leftMargin, params.topMargin, params.width, params.height));

        assertEquals(Color.TRANSPARENT, middleTopPixel(hud));
        module.jsmethod_recognizeStart(script.call("start", "{}"));
        // Volume 30 during recognition paints red at the sampled pixel; stopping recognition turns
        // it transparent again.
        SpeechRecognizer.getRecognizer().listener.onVolumeChanged(30, new byte[0]);
        assertEquals(Color.RED, middleTopPixel(hud));
        module.jsmethod_recognizeStop(script.call("stop", "{}"));
        assertEquals(Color.TRANSPARENT, middleTopPixel(hud));

        module.jsmethod_hideHUD(script.call("hide", "{\"id\":\"" + id + "\"}"));
        assertEquals(View.GONE, hud.getVisibility());
        // An empty call and an id of "1" leave the HUD hidden and still attached, so show and
        // close act here only on a matching id.
        for (String other : new String[]{"{}", "{\"id\":\"1\"}"}) {
            module.jsmethod_showHUD(script.call("show", other));
            module.jsmethod_closeHUD(script.call("close", other));
            assertEquals(View.GONE, hud.getVisibility());
            assertSame(script.webView, hud.getParent());
        }
        module.jsmethod_showHUD(script.call("show", "{\"id\":\"" + id + "\"}"));
        assertEquals(View.VISIBLE, hud.getVisibility());
        module.jsmethod_closeHUD(script.call("close", "{\"id\":\"" + id + "\"}"));
        assertNull(hud.getParent());
        // Only the addHUD, start and stop replies were sent; hide, show and close reply nothing.
        assertEquals(3, script.replies.size());
    }
}

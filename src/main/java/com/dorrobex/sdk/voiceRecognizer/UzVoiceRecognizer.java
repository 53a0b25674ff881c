/*
 * Bridges JavaScript calls on a web page to iFlytek speech services: recognition, reading aloud
 * (synthesis) and wakeup. jsmethod_createUtility must succeed first, because it starts
 * SpeechUtility with the app id and builds the three helper objects; until then every other speech
 * method replies an error naming the null helper. The helpers receive this module, so they can use
 * its public listener fields and reply methods. Event listeners are kept as one UZModuleContext
 * field per event name. HUD views are kept in a map keyed by the id that addHUD returns. Failures
 * are reported through moduleContext.success with status false, not through a separate error
 * channel.
 */
package com.dorrobex.sdk.voiceRecognizer;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.cloud.SpeechUtility;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public
class UzVoiceRecognizer extends UZModule{

    /**
     * One slot per event name accepted by addCallback. A slot is null when no listener is
     * registered, and registering the same name again replaces the earlier context. The fields are
     * public, so code holding this module, such as the helpers built in createUtility, can read
     * them.
     */
    public UZModuleContext mModuleContext_readComplete;
    public UZModuleContext mModuleContext_onError;
    public UZModuleContext mModuleContext_readBegin;
    public UZModuleContext mModuleContext_readPause;
    public UZModuleContext mModuleContext_readBufferProgress;
    public UZModuleContext mModuleContext_readCancel;
    public UZModuleContext mModuleContext_onWakeupError;
    public UZModuleContext mModuleContext_wakeupResult;
    public UZModuleContext mModuleContext_wakeupVolume;
    public UZModuleContext mModuleContext_volume;
    public UZModuleContext mModuleContext_beginOfSpeech;
    public UZModuleContext mModuleContext_onEndOfWakeupSpeech;
    public UZModuleContext mModuleContext_readResumed;
    public UZModuleContext mModuleContext_recognizeCancel;
    public UZModuleContext mModuleContext_recognizeResult;
    public UZModuleContext mModuleContext_readProgress;
    public UZModuleContext mModuleContext_beginOfWakeupSpeech;
    public UZModuleContext mModuleContext_onEndOfSpeech;

    /**
     * Keyed by the millisecond timestamp string that addHUD returns as "id". closeHUD takes a view
     * off the window and its entry out of here.
     */
    private Map<String, RecognizerDialogView> dialogViews = new HashMap<String, RecognizerDialogView>();

    /**
     * Null until createUtility succeeds, and every wakeup method checks it before use.
     */
    private AboutWakeup mAboutWakeup;


    /**
     * The web view is passed on to UZModule, which ties this module to that page.
     */
    public UzVoiceRecognizer(UZWebView webView) {
        super(webView);
    }


    /**
     * Builds the init string by joining three key=value pairs with commas. For android_appid "abc"
     * it gives "appid=abc,engine_mode=msc,force_login=true"; a missing id gives
     * "appid=,engine_mode=...". Calling it again after a success replaces all three helpers with
     * new instances.
     */
    public void jsmethod_createUtility(UZModuleContext moduleContext){
        try {
            StringBuffer param = new StringBuffer();
            String android_appid = moduleContext.optString("android_appid","");
            param.append("appid="+android_appid);
            param.append(",");
            param.append("engine_mode=msc");
            param.append(",");
            param.append("force_login=true");
            // A null utility means the engine did not start, so the helpers are not rebuilt and
            // stay as they were.
            SpeechUtility speechUtility = SpeechUtility.createUtility(getContext(), param.toString());
            if (speechUtility == null) {
                errCallback(moduleContext,"createUtility失败");
            }else{
                sucCallback(moduleContext,"成功");
                    // Each helper is built with this module so it can report events back through
                    // the listener fields and reply methods.
                    mAboutRecognize = new AboutRecognize(this);
                    mAboutRead = new AboutRead(this);
                mAboutWakeup = new AboutWakeup(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are reported with the "失败：" prefix followed by the exception message,
            // through the same status-false reply.
            errCallback(moduleContext, "失败：" + e.getMessage());
        }
    }


    /**
     * Names not listed in addCallback are ignored without any reply.
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext){
        // The context is stored rather than answered, so later events for this name reply through
        // it.
        String name = moduleContext.optString("name");
        addCallback(name,moduleContext);
    }

    public void jsmethod_removeEventListener(UZModuleContext moduleContext){
        // Unknown names fall through the switch in removeCallback and change nothing.
        String name = moduleContext.optString("name");
        removeCallback(name);
    }

    /**
     * Null until createUtility succeeds, and every recognize method checks it first.
     */
    private AboutRecognize mAboutRecognize = null;

    /**

     参数配置
     */
    public void jsmethod_recognizeConfig(UZModuleContext moduleContext) {
        if (mAboutRecognize != null) {
            try {
                // Hands the whole context to the helper, which reads its own options from it; any
                // exception becomes a status-false reply.
                mAboutRecognize.setParameters(moduleContext);
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRecognize is null");
        }
    }

    /**

     开始录音
     */
    public void jsmethod_recognizeStart(UZModuleContext moduleContext) {
        if (mAboutRecognize != null) {
            try {
                // The success reply only means the start call returned without throwing. The
                // helper also receives the context.
                mAboutRecognize.startSpeechRecognizer(moduleContext);
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRecognize is null");
        }
    }

    /**

     停止录音
     */
    public void jsmethod_recognizeStop(UZModuleContext moduleContext) {
        if (mAboutRecognize != null) {
            try {
                // The recognizer is stopped before the HUD loop, so a failure here skips stopping
                // the views and goes to the error reply.
                mAboutRecognize.stopSpeechRecognizer();
                // Stops every HUD not closed, including hidden ones, after the recognizer itself
                // is stopped.
                if (dialogViews != null && dialogViews.size() > 0) {
                    for (Map.Entry<String, RecognizerDialogView> view : dialogViews.entrySet()) {
                        view.getValue().stop();
                    }
                }
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRecognize is null");
        }
    }

    /**

     取消录音
     */
    public void jsmethod_recognizeCancel(UZModuleContext moduleContext){
        if (mAboutRecognize != null) {
            try {
                // Unlike recognizeStop, cancelling leaves the HUD views untouched.
                mAboutRecognize.cancelSpeechRecognizer();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRecognize is null");
        }
    }

    /**

     是否在录音
     */
    public void jsmethod_recogizeListening(UZModuleContext moduleContext){
        if (mAboutRecognize != null) {
            try {
                // The reply is {"listening": true|false}, sent with the success flag true, unlike
                // the reply helpers below, which pass false.
                boolean listening = mAboutRecognize.isSpeechRecognizer();
                JSONObject resultObj = new JSONObject();
                resultObj.put("listening",listening);
                moduleContext.success(resultObj,true);
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRecognize is null");
        }
    }

    /**
     * Null until createUtility succeeds, and every read method checks it first.
     */
    private AboutRead mAboutRead;

    /**

     朗读配置
     */
    public void jsmethod_readConfig(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                // As with recognizeConfig, options are read by the helper from the context.
                mAboutRead.setParameters(moduleContext);
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     开始朗读
     */
    public void jsmethod_startRead(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                // Replies success once startRead returns; the read events themselves go to the
                // listeners registered via addEventListener.
                mAboutRead.startRead(moduleContext);
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }
    /**

     合成音频
     */
    public void jsmethod_startSynthesize(UZModuleContext moduleContext){
        if (mAboutRead != null) {
            try {
                // No success reply is sent here, so any non-error reply comes from the helper,
                // which receives the context. An exception still produces a status-false reply.
                mAboutRead.startSynthesize(moduleContext);
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     暂停朗读
     */
    public void jsmethod_pauseRead(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                // Pause, resume and stop take no options, so the context is used only for the
                // reply.
                mAboutRead.pauseRead();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     恢复朗读
     */
    public void jsmethod_resumeRead(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                mAboutRead.resumeRead();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     停止朗读
     */
    public void jsmethod_stopRead(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                mAboutRead.stopRead();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     是否在朗读
     */
    public void jsmethod_isReading(UZModuleContext moduleContext) {
        if (mAboutRead != null) {
            try {
                // The reply is {"reading": true|false}.
                boolean isReading = mAboutRead.isReading();
                JSONObject resultObj = new JSONObject();
                resultObj.put("reading", isReading);
                moduleContext.success(resultObj, true);
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutRead is null");
        }
    }

    /**

     唤醒参数配置
     */
    public void jsmethod_wakeupConfig(UZModuleContext moduleContext) {
        if (mAboutWakeup != null) {
            try {
                // Configuration is read from the context by the wakeup helper.
                mAboutWakeup.wakeupConfig(moduleContext);
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutWakeup is null");
        }
    }

    /**

     唤醒开始
     */
    public void jsmethod_wakeupStart(UZModuleContext moduleContext) {
        if (mAboutWakeup != null) {
            try {
                // The int returned by startWakeup is sent as the msg string, for example 0 becomes
                // "0"; it is not checked here.
                int ret = mAboutWakeup.startWakeup();
                sucCallback(moduleContext, "" + ret);
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutWakeup is null");
        }
    }

    /**

     唤醒停止
     */
    public void jsmethod_wakeupStop(UZModuleContext moduleContext) {
        if (mAboutWakeup != null) {
            try {
                // Stop and cancel each reply success only if the helper call did not throw.
                mAboutWakeup.stopWakeup();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutWakeup is null");
        }
    }

    /**

     唤醒取消
     */
    public void jsmethod_wakeupCancel(UZModuleContext moduleContext) {
        if (mAboutWakeup != null) {
            try {
                mAboutWakeup.cancelWakeup();
                sucCallback(moduleContext, "");
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutWakeup is null");
        }
    }

    /**

     是否在唤醒监听
     */
    public void jsmethod_wakeupIsListening(UZModuleContext moduleContext) {
        if (mAboutWakeup != null) {
            try {
                // The reply is {"listening": true|false}.
                boolean listening = mAboutWakeup.listening();
                JSONObject resultObj = new JSONObject();
                resultObj.put("listening", listening);
                moduleContext.success(resultObj, true);
            } catch (Exception e) {
                e.printStackTrace();
                errCallback(moduleContext, e.getMessage());
            }
        } else {
            errCallback(moduleContext, "mAboutWakeup is null");
        }
    }

    /**
     * Points to the most recently added HUD. Earlier HUDs stay reachable only through dialogViews.
     */
    RecognizerDialogView mRecognizerDialogView = null;

    /**
     * The id is the current millisecond time as a string, for example "1700000000000". Two HUDs
     * added within the same millisecond get the same id, and the map then holds only the later
     * one.
     */
    public void jsmethod_addHUD(UZModuleContext moduleContext) {
        String id = System.currentTimeMillis() + "";
        String target = moduleContext.optString("target", "recognizer");
        // Only "left_right" selects LEFT_RIGHT. The default "right_left" and any other string give
        // RIGHT_LEFT.
        String orientation = moduleContext.optString("orientation", "right_left");
        if (target.equals("recognizer")) {
            mRecognizerDialogView = new RecognizerDialogView(getContext(), null);
            // The view is registered under its id before it is configured and inserted, so hide,
            // show, close and recognizeStop can find it by that id.
            dialogViews.put(id, mRecognizerDialogView);
            JSONArray alphaArr = moduleContext.optJSONArray("alphas");
            mRecognizerDialogView.setAlphas(alphaArr);
            JSONArray gradientColors = moduleContext.optJSONArray("gradientColors");
            mRecognizerDialogView.setGradientColors(gradientColors);
            if (orientation.equals("left_right")) {
                mRecognizerDialogView.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else {
                mRecognizerDialogView.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
            }
            // The default "rgba(0,0,0,0)" gives a fully transparent background.
            int bgColor = UZCoreUtil.parseColor(moduleContext.optString("bg", "rgba(0,0,0,0)"));
            mRecognizerDialogView.setBackgroundColor(bgColor);

            // Utill places the view in the window using options from the same context.
            Utill utill = new Utill(this);
            utill.insertView(mRecognizerDialogView, moduleContext);

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is {"id": id}, which the page must keep to call hideHUD, showHUD or
            // closeHUD later.
            moduleContext.success(jsonObj, false);
        } else if (target.equals("wakeup")) {

        }
    }


    /**
     * Returns the live map, not a copy, so changes made by a caller affect closeHUD and the stop
     * loop in recognizeStop.
     */
    public Map<String, RecognizerDialogView> getDialogViews() {
        return dialogViews;
    }

    public void jsmethod_hideHUD(UZModuleContext moduleContext) {
        // A missing or empty id, or an id not in the map, does nothing, and no reply is sent in
        // any case.
        String id = moduleContext.optString("id", "");
        if (!TextUtils.isEmpty(id)) {
            RecognizerDialogView view = dialogViews.get(id);
            if (view != null) {
                // GONE hides the view but keeps it in dialogViews, so showHUD can bring it back
                // and recognizeStop still stops it.
                view.setVisibility(View.GONE);
            }
        }
    }

    public void jsmethod_showHUD(UZModuleContext moduleContext) {
        // Same lookup as hideHUD; only a view that has not been closed can be shown again.
        String id = moduleContext.optString("id", "");
        if (!TextUtils.isEmpty(id)) {
            RecognizerDialogView view = dialogViews.get(id);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void jsmethod_closeHUD(UZModuleContext moduleContext) {
        // No reply is sent, whether or not the id matched.
        String id = moduleContext.optString("id", "");
        if (!TextUtils.isEmpty(id)) {
            RecognizerDialogView view = dialogViews.get(id);
            if (view != null) {
                // The view leaves the window and dialogViews, so later calls with its id do nothing.
                removeViewFromCurWindow(view);
                dialogViews.remove(id);
            }
        }
    }


    /**
     * Maps each event name to its field. For example, "volume" stores the context in
     * mModuleContext_volume. The switch has one case for each of the 18 fields.
     */
    private void addCallback(String name,UZModuleContext moduleContext){
        switch (name){

            case "readComplete":
                mModuleContext_readComplete = moduleContext;
                break;
            case "onError":
                mModuleContext_onError = moduleContext;
                break;
            case "readBegin":
                mModuleContext_readBegin = moduleContext;
                break;
            case "readPause":
                mModuleContext_readPause = moduleContext;
                break;
            case "readBufferProgress":
                mModuleContext_readBufferProgress = moduleContext;
                break;
            case "readCancel":
                mModuleContext_readCancel = moduleContext;
                break;

            case "onWakeupError":
                mModuleContext_onWakeupError = moduleContext;
                break;
            case "wakeupResult":
                mModuleContext_wakeupResult = moduleContext;
                break;
            case "wakeupVolume":
                mModuleContext_wakeupVolume = moduleContext;
                break;
            case "volume":
                mModuleContext_volume = moduleContext;
                break;
            case "beginOfSpeech":
                mModuleContext_beginOfSpeech = moduleContext;
                break;
            case "onEndOfWakeupSpeech":
                mModuleContext_onEndOfWakeupSpeech = moduleContext;
                break;

            case "readResumed":
                mModuleContext_readResumed = moduleContext;
                break;
            case "recognizeCancel":
                mModuleContext_recognizeCancel = moduleContext;
                break;
            case "recognizeResult":
                mModuleContext_recognizeResult = moduleContext;
                break;
            case "readProgress":
                mModuleContext_readProgress = moduleContext;
                break;
            case "beginOfWakeupSpeech":
                mModuleContext_beginOfWakeupSpeech = moduleContext;
                break;
            case "onEndOfSpeech":
                mModuleContext_onEndOfSpeech = moduleContext;
                break;
        }
    }

    /**
     * Mirrors addCallback case by case, setting the matching field back to null.
     */
    private void removeCallback(String name){
        switch (name){
            case "readComplete":
                mModuleContext_readComplete = null;
                break;
            case "onError":
                mModuleContext_onError = null;
                break;
            case "readBegin":
                mModuleContext_readBegin = null;
                break;
            case "readPause":
                mModuleContext_readPause = null;
                break;
            case "readBufferProgress":
                mModuleContext_readBufferProgress = null;
                break;
            case "readCancel":
                mModuleContext_readCancel = null;
                break;

            case "onWakeupError":
                mModuleContext_onWakeupError = null;
                break;
            case "wakeupResult":
                mModuleContext_wakeupResult = null;
                break;
            case "wakeupVolume":
                mModuleContext_wakeupVolume = null;
                break;
            case "volume":
                mModuleContext_volume = null;
                break;
            case "beginOfSpeech":
                mModuleContext_beginOfSpeech = null;
                break;
            case "onEndOfWakeupSpeech":
                mModuleContext_onEndOfWakeupSpeech = null;
                break;

            case "readResumed":
                mModuleContext_readResumed = null;
                break;
            case "recognizeCancel":
                mModuleContext_recognizeCancel = null;
                break;
            case "recognizeResult":
                mModuleContext_recognizeResult = null;
                break;
            case "readProgress":
                mModuleContext_readProgress = null;
                break;
            case "beginOfWakeupSpeech":
                mModuleContext_beginOfWakeupSpeech = null;
                break;
            case "onEndOfSpeech":
                mModuleContext_onEndOfSpeech = null;
                break;
        }
    }


    /**
     * Sends {"status": true, "msg": msg}. A null context is skipped, and JSON errors are only
     * printed.
     */
    private void sucCallback(UZModuleContext moduleContext,String msg){
        if(moduleContext != null){
            try{
                JSONObject sucObj = new JSONObject();
                sucObj.put("status",true);
                sucObj.put("msg",msg);
                moduleContext.success(sucObj,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private, so other classes in this package can also use it. Errors go out through
     * success with status false, for example {"status": false, "msg": "mAboutRead is null"}.
     */
    void errCallback(UZModuleContext moduleContext, String msg){
        if(moduleContext != null){
            try{
                JSONObject sucObj = new JSONObject();
                sucObj.put("status",false);
                sucObj.put("msg",msg);
                moduleContext.success(sucObj,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Replies {"volume": volume}. A null context is skipped.
     */
    public void volumeCallback(UZModuleContext moduleContext, int volume){
        if(moduleContext != null){
            try{
                JSONObject sucObj = new JSONObject();
                sucObj.put("volume",volume);
                moduleContext.success(sucObj,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a success with a null payload. This signals an event that carries no data; a null
     * context is skipped.
     */
    public void donothingCallback(UZModuleContext moduleContext){
        if(moduleContext != null){
            moduleContext.success(null,false);
        }
    }


    /**
     * Wraps the fields in an "error" object. For code 20001, type 1 and msg "x", it sends
     * {"error": {"code": 20001, "type": 1, "msg": "x"}}. A null context is skipped.
     */
    public void onErrorCallback(UZModuleContext moduleContext, int code, int type, String msg){
        if(moduleContext != null){
            try{
                JSONObject sucObj = new JSONObject();
                JSONObject errorObj = new JSONObject();
                errorObj.put("code",code);
                errorObj.put("type",type);
                errorObj.put("msg",msg);
                sucObj.put("error",errorObj);
                moduleContext.success(sucObj,false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}

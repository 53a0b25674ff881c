package com.uzmap.pkg;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Plays the engine and the page script: a web view in an activity, and call contexts whose
 * replies are kept as "tag=reply", with each JSON object's keys sorted.
 */
public class ScriptCalls {

    public final List<String> replies = new CopyOnWriteArrayList<String>();
    public final UZWebView webView = new UZWebView(Robolectric.buildActivity(Activity.class).setup().get());

    public UZModuleContext call(String tag, String args) {
        try {
            return new UZModuleContext(args, (ret, delete) -> replies.add(tag + "=" + sorted(ret)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(args, e);
        }
    }

    private static String sorted(Object value) {
        if (!(value instanceof JSONObject)) {
            return String.valueOf(value);
        }
        JSONObject json = (JSONObject) value;
        Map<String, String> keys = new TreeMap<String, String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            keys.put(key, sorted(json.opt(key)));
        }
        return keys.toString();
    }
}

/*
 * Stand-in for the hybrid-app engine's UZModuleContext (the engine is a host program and is not
 * served): the JSON arguments of one script call, whose replies go to the given callback.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

    private final BiConsumer<JSONObject, Boolean> mCallback;

    public UZModuleContext(String args, BiConsumer<JSONObject, Boolean> callback) throws JSONException {
        super(args);
        mCallback = callback;
    }

    public void success(JSONObject ret, boolean delete) {
        mCallback.accept(ret, delete);
    }

    /** Script paths such as "file:///sdcard/a.png" become file system paths. */
    public String makeRealPath(String path) {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}

package com.dorrobex.sdk.voiceRecognizer;

import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Places a module's view in its current window at the script's rect {x, y, w, h}; a missing
 * x or y is 0 and a missing w or h fills the window.
 */
public class Utill {

    private final UZModule mModule;

    public Utill(UZModule module) {
        mModule = module;
    }

    public void insertView(View view, UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect == null) {
            rect = new JSONObject();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.optInt("w", RelativeLayout.LayoutParams.MATCH_PARENT), rect.optInt("h", RelativeLayout.LayoutParams.MATCH_PARENT));
        params.leftMargin = rect.optInt("x");
        params.topMargin = rect.optInt("y");
        mModule.insertViewToCurWindow(view, params);
    }
}

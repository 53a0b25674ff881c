/*
 * Builds the content of the floating window: a vertical LinearLayout set to fill its parent,
 * holding one child inflated without a parent from the layout resource found under the name
 * "disklayout".
 */
package com.dorrobex.suspension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class SuspensionView extends LinearLayout {

    @SuppressLint("NewApi")
    public SuspensionView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View disLayView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("disklayout"), null);
        this.addView(disLayView);
    }
}

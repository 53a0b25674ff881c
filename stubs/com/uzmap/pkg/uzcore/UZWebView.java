/*
 * Stand-in for the hybrid-app engine's UZWebView (the engine is a host program and is not
 * served): the window of one page, into which modules insert their native views.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

    public UZWebView(Context context) {
        super(context);
        UZResourcesIDFinder.sContext = context.getApplicationContext();
    }
}

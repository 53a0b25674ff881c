/*
 * Stand-in for the hybrid-app engine's UZModule (the engine is a host program and is not served):
 * a module lives in one UZWebView and inserts its native views into that web view's window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected Context mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params) {
        mWebView.addView(child, params);
    }

    public void removeViewFromCurWindow(View child) {
        mWebView.removeView(child);
    }
}

package com.dorrobex.sdk.voiceRecognizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import org.json.JSONArray;

/**
 * Volume HUD: one bar for each alpha, filled with the gradient colours in the given orientation.
 * The bars rise with the recognizer's volume, the middle ones highest, and sink to short stubs at
 * rest.
 */
public class RecognizerDialogView extends View {

    // The recognizer reports volumes from 0 to 30.
    private static final int MAX_VOLUME = 30;

    private final GradientDrawable mBar = new GradientDrawable();
    private int[] mAlphas = {255, 255, 255, 255, 255};
    private int mVolume;

    public RecognizerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBar.setColors(new int[]{0xff1e88e5, 0xff26c6da});
    }

    /** Alphas from 0 to 1, one for each bar. */
    public void setAlphas(JSONArray alphas) {
        if (alphas != null && alphas.length() > 0) {
            mAlphas = new int[alphas.length()];
            for (int i = 0; i < mAlphas.length; i++) {
                mAlphas[i] = Math.round((float) alphas.optDouble(i, 1) * 255);
            }
            invalidate();
        }
    }

    public void setGradientColors(JSONArray gradientColors) {
        if (gradientColors != null && gradientColors.length() > 0) {
            // A gradient needs two colours, so a single colour is used twice.
            int[] colors = new int[Math.max(2, gradientColors.length())];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = UZCoreUtil.parseColor(gradientColors.optString(Math.min(i, gradientColors.length() - 1)));
            }
            mBar.setColors(colors);
            invalidate();
        }
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        mBar.setOrientation(orientation);
        invalidate();
    }

    public void setVolume(int volume) {
        mVolume = Math.min(volume, MAX_VOLUME);
        invalidate();
    }

    /** Brings the bars back to rest. */
    public void stop() {
        setVolume(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAlphas.length;
        float slot = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            float rise = 1 - Math.abs(i - (count - 1) / 2f) / count;
            int height = Math.max(getHeight() / 10, Math.round(getHeight() * rise * mVolume / MAX_VOLUME));
            int top = (getHeight() - height) / 2;
            mBar.setBounds(Math.round(i * slot + slot / 4), top, Math.round((i + 1) * slot - slot / 4), top + height);
            mBar.setAlpha(mAlphas[i]);
            mBar.draw(canvas);
        }
    }
}

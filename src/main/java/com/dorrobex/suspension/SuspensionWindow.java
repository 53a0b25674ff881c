/*
 * Shows a draggable overlay window for the script side of the app and reports each press on it.
 * The first openSuspensionWin call runs CreateWin, then setParam, then adds the view. Later calls
 * only re-run setParam and move the window, and close removes it and clears isShow so the next
 * open builds it anew. The touch listener keeps the last raw screen point in sx/sy and an offset
 * in mTouchStartX/Y, and updateViewPosition puts the window at their difference on the axes that
 * the slid option allows. getAppOps separately reports whether the system alert window op is
 * allowed for the app.
 */
package com.dorrobex.suspension;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ClickableViewAccessibility","NewApi"})
public class SuspensionWindow extends UZModule {

    // Both are set by CreateWin and used by setParam, updateViewPosition and close, so they are
    // null until the first openSuspensionWin.
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayout;

    // Context of the latest openSuspensionWin call; the touch listener sends its click events
    // through it, so a reopen redirects them to the new caller.
    private UZModuleContext moduleContext;
    private SuspensionView suspensionView;
    // The view with id "dis_btn" inside the inflated layout; every text, size and background
    // option is applied to it.
    private TextView text;
    // Options of the latest open call; the touch listener reads slid from it on every move.
    private Param param;


    //用于控制悬浮按钮的位置
    private float mTouchStartX, mTouchStartY;
    //最近一次触摸的屏幕坐标
    private float sx, sy;
    // Set on the first press and never cleared, not even by close, so every later press takes the
    // incremental branch of the touch listener.
    boolean initViewPlace = false;

    public SuspensionWindow(UZWebView webView) {
        super(webView);
    }

    // True between a successful addView and close; it decides whether openSuspensionWin builds a
    // new window or updates the shown one.
    private Boolean isShow = false;

    // Reads the call's options into a new Param and applies them to mLayout and text, so CreateWin
    // must have run first. Each style key is read with a JSONObject getter that throws when the
    // key is absent or cannot be converted; the exception is printed and that setter is skipped.
    // It changes mLayout without calling updateViewLayout, which is left to the caller.
    private void setParam(UZModuleContext moduleContext) {
        param = new Param();
        param.setX(moduleContext.optInt("x"));
        param.setH(moduleContext.optInt("h"));
        param.setW(moduleContext.optInt("w"));
        param.setY(moduleContext.optInt("y"));
        // A missing slid means "yes", which lets the window follow the finger on both axes.
        param.setSlid(moduleContext.optString("slid", "yes"));
        param.setTextStr(moduleContext.optString("text"));
        JSONObject style = moduleContext.optJSONObject("style");
        // Without a style object every style lookup below throws and is caught, so only the
        // top-level options take effect.
        if (style == null) {
            style = new JSONObject();
        }
        try {
            param.setBgColor(style.getString("bgColor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.setBgImg(style.getString("bgImg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.setTextSize(style.getInt("textSize"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.setRaduis(style.getInt("raduis"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.setColor(style.getString("color"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mLayout.x = param.getX();
        mLayout.y = param.getY();
        // The window stands at (sx - mTouchStartX, sy - mTouchStartY), so the origin follows it.
        mTouchStartX = sx - mLayout.x;
        mTouchStartY = sy - mLayout.y;
        // Window size comes straight from w and h in pixels; optInt gives 0 for a missing key.
        mLayout.width = param.getW();
        mLayout.height = param.getH();

        text.setWidth(param.getW());
        text.setHeight(param.getH());

        // setTextSize(float) takes scaled pixels, so a textSize of 16 means 16sp; zero or a
        // negative value keeps the layout's size.
        if (param.getTextSize() > 0) {
            text.setTextSize(param.getTextSize());
        }
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a few color names;
        // anything else throws IllegalArgumentException, which this method does not catch.
        if (!TextUtils.isEmpty(param.getColor())) {
            text.setTextColor(Color.parseColor(param.getColor()));
        }
        if (!TextUtils.isEmpty(param.getBgColor())) {
            text.setBackgroundColor(Color.parseColor(param.getBgColor()));
        }
        if (!TextUtils.isEmpty(param.getTextStr())) {
            text.setText(param.getTextStr());
        }
        // With both an image and a radius, the image is clipped to rounded corners first. The
        // radius is measured in the image's own pixels, so the corners scale with the image: a
        // 100-pixel-wide image with raduis 10 in a 300-pixel-wide view shows corners about 30
        // pixels across.
        if(!TextUtils.isEmpty(param.getBgImg())&&param.getRaduis()>0){
            String srcPath = moduleContext.makeRealPath(param.getBgImg());
            Bitmap bitmap = UZUtility.getLocalImage(srcPath);
            // An image path that does not load leaves the previous background in place.
            if (bitmap!=null) {
                Resources res = getContext().getResources();
                Bitmap bitmap2=getRoundedCornerBitmap(bitmap, param.getRaduis());
                Drawable shape=new BitmapDrawable(res,bitmap2);
                text.setBackground(shape);
            }
        } else{
            // An image without a radius is set unchanged as the background.
            if (!TextUtils.isEmpty(param.getBgImg())) {
                String srcPath = moduleContext.makeRealPath(param.getBgImg());
                Bitmap bitmap = UZUtility.getLocalImage(srcPath);
                if (bitmap!=null) {
                    Resources res = getContext().getResources();
                    Drawable shape=new BitmapDrawable(res,bitmap);
                    text.setBackground(shape);
                }
            }
            // Here raduis applies only without an image (the branch above takes both), and only
            // with a bgColor to round.
            if (param.getRaduis() > 0 && !TextUtils.isEmpty(param.getBgColor())) {
                // A rounded color fill that replaces the square setBackgroundColor fill set above,
                // and any image set just before.
                GradientDrawable draw = new GradientDrawable();
                draw.setCornerRadius(param.getRaduis());
                draw.setColor(Color.parseColor(param.getBgColor()));
                text.setBackground(draw);
            }
        }
    }


    // Returns a same-sized copy of bitmap whose corners, of radius roundPx, are transparent. It
    // first fills an opaque rounded rectangle on a transparent ARGB_8888 canvas, then draws the
    // source with SRC_IN, which keeps source pixels only where that rectangle has alpha. The gray
    // color matters only for its full alpha; its RGB never reaches the output.
    public   static Bitmap getRoundedCornerBitmap(Bitmap bitmap,float roundPx){
        Bitmap output =Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas =new Canvas(output);

        final int   color= 0xff424242;
        Paint paint =new Paint();
        Rect rect =new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF =new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect,rect, paint);

        return output;
    }


    // Creates the window manager handle, layout params and view and wires the touch listener, but
    // puts nothing on screen; openSuspensionWin adds the view after setParam has filled in size
    // and place.
    @SuppressLint("ClickableViewAccessibility")
    private void CreateWin() {
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mLayout = new WindowManager.LayoutParams();

        //系统提示窗口(TYPE_SYSTEM_ALERT).值为2003  
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //FLAG_NOT_FOCUSABLE不可聚焦(8) | FLAG_NOT_TOUCH_MODAL(32).值为40  
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Top-left gravity makes x and y plain offsets from the top-left corner, the same origin
        // as getRawX/getRawY, so finger and window coordinates can be subtracted directly.
        mLayout.gravity = Gravity.TOP | Gravity.LEFT;

        // A format with alpha, so transparent parts of the background such as cut corners show
        // what lies behind.
        mLayout.format = PixelFormat.RGBA_8888;

        suspensionView = new SuspensionView(mContext);
        text = suspensionView.findViewById(UZResourcesIDFinder.getResIdID("dis_btn"));

        // Returning true for every action keeps this listener receiving the rest of a gesture
        // after its ACTION_DOWN.
        suspensionView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only press and move are handled; release and every other action change nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "click");
                            // Every press, including the start of a drag, is reported as a click
                            // to the latest open caller before any movement is known.
                            moduleContext.success(jsonObject, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //获取相对屏幕的坐标，即以屏幕左上角为原点  
                        if (!initViewPlace) {
                            // On the first press the origin is the press point less the window's
                            // place, so the first move shifts the window by the finger's
                            // displacement.
                            initViewPlace = true;
                            mTouchStartX = event.getRawX() - mLayout.x;
                            mTouchStartY = event.getRawY() - mLayout.y;
                            sx = event.getRawX();
                            sy = event.getRawY();
                        } else {
                            // On later presses the offset shifts by the finger's jump from the
                            // last point, which leaves sx - mTouchStartX equal to the current x.
                            // Example: after a drag ending at sx 150 with offset 50 (x 100), a
                            // press at 300 makes the offset 200, and 300 - 200 keeps x at 100.
                            mTouchStartX += (event.getRawX() - sx);
                            mTouchStartY += (event.getRawY() - sy);
                            sx = event.getRawX();
                            sy = event.getRawY();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        //记录当前的位置
                        sx = event.getRawX();
                        sy = event.getRawY();
                        // Each move puts the window at finger minus offset; with slid "yes", a
                        // finger moved 40 pixels right moves the window 40 pixels right.
                        updateViewPosition(param.getSlid());
                        break;
                }
                //如果你想让悬浮球禁止拖出边界，可以在updateViewPosition()中对xy位置进行判断限制  
                return true;
            }
        });

    }


    //打开悬浮球，已打开时更新参数和位置  
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public void jsmethod_openSuspensionWin(UZModuleContext moduleContext) throws JSONException {
        // Stored before anything else, so clicks from a window built now or earlier are reported
        // to this caller.
        this.moduleContext = moduleContext;
        if (!isShow) {
            // Order matters: CreateWin makes mLayout and text, which setParam then fills, and the
            // view is added only once size and place are set.
            CreateWin();
            setParam(moduleContext);
            mWindowManager.addView(suspensionView, mLayout);

            // Set only after addView returns; if addView throws, the next open tries to build the
            // window again.
            isShow = true;
        } else {
            // setParam does not push the changes itself. updateViewPosition does, putting the
            // window at the new x and y on the axes slid allows.
            setParam(moduleContext);
            updateViewPosition(param.getSlid());

        }
    }

    // Applies the stored offset to the last finger point: "yes" moves both axes, "transverse" only
    // x, "portrait" only y. Any other value makes no call at all, so even the new x and y from a
    // reopen are not pushed to the window.
    private void updateViewPosition(String slid) {
        if (slid.equals("yes")) {
            mLayout.x = (int) (sx - mTouchStartX);
            mLayout.y = (int) (sy - mTouchStartY);
            mWindowManager.updateViewLayout(suspensionView, mLayout);
        } else if (slid.equals("transverse")) {
            mLayout.x = (int) (sx - mTouchStartX);
            mWindowManager.updateViewLayout(suspensionView, mLayout);
        } else if (slid.equals("portrait")) {
            mLayout.y = (int) (sy - mTouchStartY);
            mWindowManager.updateViewLayout(suspensionView, mLayout);
        }
    }


    // Removes the window only while it is shown. Clearing isShow makes the next open build a fresh
    // window.
    public void jsmethod_close(UZModuleContext moduleContext) {
        if (isShow) {
            mWindowManager.removeView(suspensionView);
        }
        isShow = false;
    }

    // Changes the text of the current view only; a reopen after close inflates a new view whose
    // text comes from that call's options instead. No reply is sent.
    public void jsmethod_setText(UZModuleContext moduleContext) {
        String str = moduleContext.optString("text");
        text.setText(str);
    }

    public void jsmethod_getAppOps(UZModuleContext moduleContext) throws JSONException {
        JSONObject json = new JSONObject();
        // Any exception below replies {"p": false}, as when appops or checkOp is missing.
        try {
            Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                json.put("p", false);
                moduleContext.success(json, false);
                return;
            }
            Method checkOp = object.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            if (checkOp == null) {
                json.put("p", false);
                moduleContext.success(json, false);
                return;
            }
            // Op 24 is the system alert window. Outside an incoming binder call, the calling uid is
            // the app's own.
            Integer result = (Integer) checkOp.invoke(object, 24, Binder.getCallingUid(), mContext.getPackageName());
            // The boxed result is unboxed for the comparison; only MODE_ALLOWED counts, so the
            // ignored, errored and default modes all reply false.
            if (result == AppOpsManager.MODE_ALLOWED) {
                json.put("p", true);
                moduleContext.success(json, false);
            } else {
                json.put("p", false);
                moduleContext.success(json, false);
            }
        } catch (Exception e) {
            json.put("p", false);
            moduleContext.success(json, false);
        }
    }

}

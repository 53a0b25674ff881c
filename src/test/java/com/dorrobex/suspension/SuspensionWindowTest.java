/*
 * Drives the floating-window module through ScriptCalls and inspects the windows it adds through
 * Robolectric's window manager shadow, keeping only SuspensionView instances. The tests check
 * placement from the window's layout params and the text view's content and style. They also check
 * backgrounds with and without rounded corners, drag movement limited by the "slid" option, and
 * the reopen, setText and close lifecycle. The last test sets the overlay's app-op mode and checks
 * the permission reply, with a shadow that routes checkOp to the modes the test sets.
 */
package com.dorrobex.suspension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormeria.longlongago.R;
import com.uzmap.pkg.ScriptCalls;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuspensionWindowTest {

    private final ScriptCalls script = new ScriptCalls();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every view added through the application's window manager.
     */
    private final ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

    /**
     * Each open must leave exactly one SuspensionView showing, so tests close the window before
     * opening it again from another module.
     */
    private View open(SuspensionWindow module, String args) throws JSONException {
        module.jsmethod_openSuspensionWin(script.call("open", args));
        List<View> views = shown();
        assertEquals(1, views.size());
        return views.get(0);
    }

    private List<View> shown() {
        // Windows of other types are filtered out so they do not count.
        return windows.getViews().stream().filter(view -> view instanceof SuspensionView).toList();
    }

    /**
     * Returns x, y, width and height from the window's WindowManager.LayoutParams.
     */
    private static List<Integer> place(View view) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        return List.of(params.x, params.y, params.width, params.height);
    }

    @Test
    public void opensAtThePlaceWithTheTextAndStyle() throws Exception {
        // Hex colours are parsed as RGB: "#0000ff" is Color.BLUE and "#00ff00" is Color.GREEN.
        View view = open(new SuspensionWindow(script.webView), "{\"x\":5,\"y\":6,\"w\":120,\"h\":50,\"text\":\"Go\","
                + "\"style\":{\"bgColor\":\"#00ff00\",\"color\":\"#0000ff\",\"textSize\":18}}");
        assertEquals(List.of(5, 6, 120, 50), place(view));
        TextView text = view.findViewById(R.id.dis_btn);
        assertEquals("Go", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(18f, text.getTextSize(), 0.01f);
        assertEquals(Color.GREEN, ((ColorDrawable) text.getBackground()).getColor());
    }

    @Test
    public void raduisRoundsTheColourOrTheImage() throws Exception {
        // A 40×40 solid red PNG in a temp file serves as bgImg.
        File image = File.createTempFile("bgImg", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SuspensionWindow module = new SuspensionWindow(script.webView);
        String[] styles = {"\"bgColor\":\"#00ff00\",\"raduis\":8", "\"bgImg\":\"" + image + "\"", "\"bgImg\":\"file://" + image + "\",\"raduis\":10", "\"raduis\":8"};
        Object[] backgrounds = new Object[4];
        for (int i = 0; i < styles.length; i++) {
            TextView text = open(module, "{\"w\":40,\"h\":40,\"style\":{" + styles[i] + "}}").findViewById(R.id.dis_btn);
            backgrounds[i] = text.getBackground();
            // Closing after each case keeps the next open's count at one.
            module.jsmethod_close(script.call("close", "{}"));
        }
        assertEquals(8f, ((GradientDrawable) backgrounds[0]).getCornerRadius(), 0.01f);
        assertEquals(Color.RED, ((BitmapDrawable) backgrounds[1]).getBitmap().getPixel(0, 0));
        Bitmap rounded = ((BitmapDrawable) backgrounds[2]).getBitmap();
        assertEquals(List.of(Color.TRANSPARENT, Color.RED), List.of(rounded.getPixel(0, 0), rounded.getPixel(20, 20)));
        assertEquals(0xFF1E88E5, ((ColorDrawable) backgrounds[3]).getColor());
    }

    @Test
    public void pressRepliesClickAndDragMovesAlongTheAxesSlidAllows() throws Exception {
        // Each row holds a slid value and the expected x and y. The drag from (50,50) to (80,90)
        // moves by (30,40) from (100,200): "yes" moves both axes to (130,240), "transverse" moves
        // only x to (130,200), "portrait" moves only y to (100,240), and "no" stays at (100,200).
        String[][] cases = {{"yes", "130", "240"}, {"transverse", "130", "200"}, {"portrait", "100", "240"}, {"no", "100", "200"}};
        for (String[] slid : cases) {
            SuspensionWindow module = new SuspensionWindow(script.webView);
            View view = open(module, "{\"x\":100,\"y\":200,\"w\":60,\"h\":60,\"slid\":\"" + slid[0] + "\"}");
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
            assertEquals(slid[0], List.of(Integer.valueOf(slid[1]), Integer.valueOf(slid[2]), 60, 60), place(view));
            module.jsmethod_close(script.call("close", "{}"));
        }
        // Each window replies one click even though the pointer moved.
        assertEquals(List.of("open={action=click}", "open={action=click}", "open={action=click}", "open={action=click}"), script.replies);
    }

    @Test
    public void pressesWithoutMovingDoNotShiftTheNextDrag() throws Exception {
        View view = open(new SuspensionWindow(script.webView), "{\"x\":100,\"y\":200,\"w\":60,\"h\":60}");
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        // After the first drag to (130,240), two presses at (300,300) and a move to (310,320) add
        // only (10,20), giving (140,260). Each press resets the reference point, and a press
        // without a move adds nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 310, 320, 0));
        assertEquals(List.of(140, 260), place(view).subList(0, 2));
    }

    @Test
    public void reopenUpdatesSetTextChangesAndCloseRemoves() throws Exception {
        SuspensionWindow module = new SuspensionWindow(script.webView);
        // Closing before any open is accepted and changes nothing.
        module.jsmethod_close(script.call("close", "{}"));
        View first = open(module, "{\"x\":100,\"y\":200,\"text\":\"A\"}");
        // A second open on the same module reuses its view. It moves the first window to (10,20)
        // and sets the text, still with one window showing.
        TextView text = open(module, "{\"x\":10,\"y\":20,\"text\":\"B\"}").findViewById(R.id.dis_btn);
        assertEquals("B", text.getText().toString());
        assertEquals(List.of(10, 20), place(first).subList(0, 2));
        module.jsmethod_setText(script.call("setText", "{\"text\":\"C\"}"));
        assertEquals("C", text.getText().toString());
        module.jsmethod_close(script.call("close", "{}"));
        assertEquals(0, shown().size());
        // After close, opening again builds a new view.
        assertNotSame(first, open(module, "{\"text\":\"D\"}"));
    }

    /** Answers the module's checkOp from the modes that the test sets. */
    @Implements(AppOpsManager.class)
    public static class ShadowCheckOp extends ShadowAppOpsManager {
        /**
         * Routing checkOp to checkOpNoThrow makes the reply follow modes set through the shadow;
         * with no mode set the reply is p=true.
         */
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    @Test
    @Config(shadows = ShadowCheckOp.class)
    public void getAppOpsRepliesWhetherTheOverlayIsAllowed() throws Exception {
        SuspensionWindow module = new SuspensionWindow(script.webView);
        module.jsmethod_getAppOps(script.call("allowed", "{}"));
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Setting op 24 to MODE_ERRORED for this uid and package turns the reply to p=false.
        shadowOf(appOps).setMode(24, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        module.jsmethod_getAppOps(script.call("denied", "{}"));
        assertEquals(List.of("allowed={p=true}", "denied={p=false}"), script.replies);
    }
}

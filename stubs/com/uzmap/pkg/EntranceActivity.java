/*
 * Stand-in for the hybrid-app engine's EntranceActivity (the engine is a host program and is not
 * served): the app's launch activity, which the engine fills with the app's first page.
 */
package com.uzmap.pkg;

import android.app.Activity;

public class EntranceActivity extends Activity {
}

/*
 * Stand-in for the hybrid-app engine's UZUtility (the engine is a host program and is not
 * served): loads a local image file.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UZUtility {

    /** Returns null when the file is missing or is not an image. */
    public static Bitmap getLocalImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

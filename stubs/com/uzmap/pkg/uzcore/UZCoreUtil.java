/*
 * Stand-in for the hybrid-app engine's UZCoreUtil (the engine is a host program and is not
 * served): the colour and date helpers that the modules call.
 */
package com.uzmap.pkg.uzcore;

import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UZCoreUtil {

    /** Reads "rgba(r,g,b,a)" with a from 0 to 1, "rgb(r,g,b)" and "#rrggbb" or "#aarrggbb". */
    public static int parseColor(String color) {
        String c = color.trim();
        if (!c.startsWith("rgb")) {
            return Color.parseColor(c);
        }
        String[] p = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
        int alpha = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
        return Color.argb(alpha, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
    }

    /** Formats a millisecond time as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}

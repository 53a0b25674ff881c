/*
 * Stand-in for the hybrid-app engine's UZResourcesIDFinder (the engine is a host program and is
 * not served): looks resource names up in the app's resources.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    static Context sContext;

    public static int getResLayoutID(String name) {
        return sContext.getResources().getIdentifier(name, "layout", sContext.getPackageName());
    }

    public static int getResIdID(String name) {
        return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
    }
}

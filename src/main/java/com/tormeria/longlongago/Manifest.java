/*
 * Holds permission name strings as constants, so code can reference them instead of literals.
 */
package com.tormeria.longlongago;

public final class Manifest {
	public static final class permission {
		public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
		public static final String JPUSH_MESSAGE = "com.tormeria.longlongago.permission.JPUSH_MESSAGE";
	}
}

/*
 * Stand-in for the push notification service's library, which cannot be had here: only the calls
 * the membership app makes. takeOff keeps the application that the push ID is stored for.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {
	
	private static Application application = null;
	
	public static void takeOff(Application app) {
		application = app;
	}
	
	public static Application getApplication() {
		return application;
	}
	
}

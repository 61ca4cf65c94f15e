/*
 * Stand-in for the push notification service's library, which cannot be had here: only the calls
 * the membership app makes. getAPID gives null until UAirship.takeOff and enablePush have run,
 * then one random push ID for the install, kept in the app's preferences.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {
	
	/** The action of the intent the app's receiver gets when a notification is opened. */
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
	
	private static final String APID_KEY = "com.urbanairship.push.APID";
	
	private static PushManager instance = null;
	
	private boolean enabled = false;
	private Class<? extends BroadcastReceiver> intentReceiver = null;
	
	public static PushManager shared() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}
	
	public static void enablePush() {
		shared().enabled = true;
	}
	
	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}
	
	public String getAPID() {
		if (!enabled || UAirship.getApplication() == null) {
			return null;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UAirship.getApplication());
		if (!preferences.contains(APID_KEY)) {
			preferences.edit().putString(APID_KEY, UUID.randomUUID().toString()).commit();
		}
		return preferences.getString(APID_KEY, null);
	}
	
}

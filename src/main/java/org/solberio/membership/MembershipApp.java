/*
 * Holds the process-wide shared state: a static instance set in onCreate, the app settings, the
 * member, the state abbreviation, the refresh flag and a list of view listeners. Alert and
 * wait-view calls are forwarded to the registered MembershipActivity and do nothing when none is
 * registered. refreshViews tells each listener to redraw after new data is stored. onCreate also
 * starts Urban Airship push and sets the receiver class for its intents.
 */
package org.solberio.membership;

import android.app.Application;
import android.content.res.Configuration;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;

import org.solberio.membership.webservice.DUAppSettings;
import org.solberio.membership.webservice.DUMember;

public class MembershipApp extends Application {
	
	public static final String			APPNAME				= "Membership";
	
	/**
	 * Null until onCreate runs, so instance() returns null if it is called before the Application
	 * is created.
	 */
	private static MembershipApp		instance			= null;
	
	private MembershipActivity			membershipActivity;
	
	public DUAppSettings				appSettings;
	public DUMember						member;
	public String						stateAbbreviation;
	
	/**
	 * Set true at creation so the first start of MembershipActivity fetches data.
	 */
	public Boolean						refreshFlag;
	
	/**
	 * add does not check for duplicates, so a listener added twice is refreshed twice; remove
	 * takes out one occurrence.
	 */
	private ArrayList<DUActivityListener>	activityListeners;
	
	
	public static MembershipApp instance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		membershipActivity = null;
		
		appSettings = null;
		member = null;
		stateAbbreviation = null;
		
		refreshFlag = true;
		
		activityListeners = new ArrayList<DUActivityListener>();
		
		// initialize Urban Airship
		UAirship.takeOff(this);
		PushManager.enablePush();
		PushManager.shared().setIntentReceiver(UrbanAirshipIntentReceiver.class);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void setMembershipActivity(MembershipActivity membershipActivity) {
		this.membershipActivity = membershipActivity;
	}
	
	public void addActivityListener(DUActivityListener l) {
		activityListeners.add(l);
	}
	
	public void removeActivityListener(DUActivityListener l) {
		activityListeners.remove(l);
	}
	
	public void showAlertDialog(String text) {
		if(membershipActivity != null) {
			membershipActivity.showAlertDialog(text);
		}
	}
	
	public void showWaitView() {
		if(membershipActivity != null) {
			membershipActivity.showWaitView();
		}
	}
	
	public void hideWaitView() {
		if(membershipActivity != null) {
			membershipActivity.hideWaitView();
		}
	}
	
	public void refreshViews() {
		// Listeners are called in the order they were added.
		for(int i = 0; i < activityListeners.size(); i++) {
			activityListeners.get(i).refreshView();
		}
	}
	
}

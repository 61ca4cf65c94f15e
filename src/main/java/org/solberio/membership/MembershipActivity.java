/*
 * Hosts three tabs (member card, member profile, events) and runs a refresh chain against the web
 * service, showing a wait overlay while it runs and an error alert when a step fails. On start, if
 * the network is up and the shared refresh flag is set, it requests app settings. onCompleted then
 * requests member data when a stored member ID is valid, and after member data succeeds it
 * registers the push APID. Each step stores its results on the MembershipApp singleton and calls
 * refreshViews so listening screens redraw. The activity registers itself with MembershipApp in
 * onCreate and clears that in onDestroy, so the app can route alert and wait-view calls to it only
 * while it exists.
 */
package org.solberio.membership;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.urbanairship.push.PushManager;

import org.solberio.membership.webservice.GetAppSettingsRequest;
import org.solberio.membership.webservice.GetMemberDataRequest;
import org.solberio.membership.webservice.RegisterDeviceTokenRequest;
import org.solberio.membership.webservice.WebService;
import org.solberio.membership.webservice.WebServiceRequest;

/**
 * Receives web service completions through onCompleted and the alert's button press through
 * onClick.
 */
public class MembershipActivity extends TabActivity implements WebServiceRequest.OnResponseListener, DialogInterface.OnClickListener {
	
	/**
	 * Tab tags, also used with setCurrentTabByTag to pick the tab shown first.
	 */
	public static final String			TAB_MEMBER_CARD				= "membercard";
	public static final String			TAB_MEMBER_PROFILE			= "memberprofile";
	public static final String			TAB_EVENTS					= "events";
	
	private LinearLayout				_waitLinearLayout;
	
	/**
	 * The one alert currently on screen, or null; showAlertDialog reuses it so a second error
	 * replaces the text instead of stacking another dialog.
	 */
	private AlertDialog					alertDialog;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.membershipactivity);
		
		_waitLinearLayout = (LinearLayout) findViewById(R.id.waitLinearLayout);
		// Starts hidden; it is shown only while a settings or member-data request is in flight.
		_waitLinearLayout.setVisibility(View.INVISIBLE);
		
		MembershipApp.instance().setMembershipActivity(this);
		
		
		// now create tabs
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;
		
		// member card tab
		spec = tabHost.newTabSpec(TAB_MEMBER_CARD);
		spec.setIndicator(res.getString(R.string.tab_member_card), res.getDrawable(R.drawable.ic_tab_member_card));
		intent = new Intent(this, MemberCardActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		// member profile tab
		spec = tabHost.newTabSpec(TAB_MEMBER_PROFILE);
		spec.setIndicator(res.getString(R.string.tab_member_profile), res.getDrawable(R.drawable.ic_tab_member_profile));
		intent = new Intent(this, MemberProfileActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		// events tab
		spec = tabHost.newTabSpec(TAB_EVENTS);
		spec.setIndicator(res.getString(R.string.tab_events), res.getDrawable(R.drawable.ic_tab_events));
		intent = new Intent(this, DUEventsActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		// determine which tab to show
		boolean isPushNotification = getIntent().getBooleanExtra("isPushNotification", false);
		// A launch from a push notification opens the profile tab; any other launch opens the
		// member card.
		if(isPushNotification) {
			tabHost.setCurrentTabByTag(TAB_MEMBER_PROFILE);
		}
		else {
			tabHost.setCurrentTabByTag(TAB_MEMBER_CARD);
		}
		
		
		// need to set format to get alpha/transparency to work
		getWindow().setFormat(PixelFormat.RGBA_8888);
		
		// start the splash screen
		intent = new Intent(this, SplashActivity.class);
		// The splash activity is started after the tabs are built, so it appears on top of this
		// screen.
		startActivity(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// dismiss any existing alert dialog
		if(alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// if network is not up show alert to that effect
		if(!Utils.isNetworkUp()) {
			showAlertDialog(getString(R.string.alert_error_internet_offline_message));
		}
		// get the application settings if refresh flag is set
		else {
			// When the flag is clear, this start skips the fetch and sets the flag again, so only
			// the following start fetches.
			if(MembershipApp.instance().refreshFlag) {
				showWaitView();
				WebService.instance().getAppSettings(this, MembershipApp.APPNAME);
			}
			else {
				MembershipApp.instance().refreshFlag = true;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clearing the reference makes MembershipApp's alert and wait-view calls do nothing once
		// this activity is gone.
		MembershipApp.instance().setMembershipActivity(null);
	}
	
	
	
	public void showAlertDialog(String text) {
		// if we have an exiting dialog, just set the text to new text
		if(alertDialog != null) {
			alertDialog.setMessage(text);
		}
		// else create new dialog
		else {
			AlertDialog.Builder alertBuilder;
			
			alertBuilder = new AlertDialog.Builder(this);
			// Not cancelable, so the button is the only way to close it, and onClick is the only
			// place the field is reset.
			alertBuilder.setCancelable(false);
			alertBuilder.setTitle(getString(R.string.alert_error_title));
			alertBuilder.setMessage(text);
			alertBuilder.setNeutralButton(getString(R.string.alert_error_ok), this);
			alertDialog = alertBuilder.show();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Pressing the button closes the dialog; dropping the reference makes the next
		// showAlertDialog build a new one.
		alertDialog = null;
	}
	
	public void showWaitView() {
		_waitLinearLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideWaitView() {
		_waitLinearLayout.setVisibility(View.INVISIBLE);
	}
	
	
	
	@Override
	public void onCompleted(WebServiceRequest request) {
		// Dispatches on the request type, since all three requests report back through this one
		// listener.
		if(request instanceof GetAppSettingsRequest) {
			if(request.getStatusCode() == WebServiceRequest.HTTPOK) {
				MembershipApp.instance().appSettings = ((GetAppSettingsRequest.Response) request.getResponse()).appSettings;
			}
			else {
				// The chain does not stop here: a failed settings request still goes on to the
				// member-data step below.
				showAlertDialog(request.getErrorMessage(this));
			}
			
			// if member ID setting is valid, get member data
			if(Settings.instance().getIntegerSetting(Settings.SETTING_MEMBER_ID) != WebService.ID_INVALID.intValue()) {
				// get screen information
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Sizes are sent in density-independent units; for example, 1080×1920 pixels at
				// density 3.0 gives width 360 and height 640.
				int screenHeight = (int) (dm.heightPixels / dm.density);
				int screenWidth = (int) (dm.widthPixels / dm.density);
				
				WebService.instance().getMemberData(
						this,
						String.valueOf(Settings.instance().getIntegerSetting(Settings.SETTING_MEMBER_ID)), 
						String.valueOf(screenHeight),
						String.valueOf(screenWidth)
				);
			}
			else {
				// With no member to load, the chain ends here, so listeners are refreshed and the
				// overlay is hidden now.
				MembershipApp.instance().refreshViews();
				hideWaitView();
			}
		}
		else if(request instanceof GetMemberDataRequest) {
			if(request.getStatusCode() == WebServiceRequest.HTTPOK) {
				MembershipApp.instance().member = ((GetMemberDataRequest.Response) request.getResponse()).member;
				MembershipApp.instance().stateAbbreviation = ((GetMemberDataRequest.Response) request.getResponse()).member.stateProvince;
				
				// register this device's APID for urban airship push notifications
				String apid = PushManager.shared().getAPID();
				// Registration needs both a valid member ID and a non-empty APID; its outcome is
				// only logged and does not touch the wait view.
				if(MembershipApp.instance().member.memberID != WebService.ID_INVALID && apid != null && apid.length() > 0) {
					WebService.instance().registerDeviceToken(
							this,
							String.valueOf(MembershipApp.instance().member.memberID),
							apid
					);
				}
			}
			else {
				// On failure the cached member and state are cleared so views do not keep showing
				// stale member data.
				MembershipApp.instance().member = null;
				MembershipApp.instance().stateAbbreviation = null;
				showAlertDialog(request.getErrorMessage(this));
			}
			
			// Success and failure both end the chain, so both refresh the listeners and hide the
			// overlay.
			MembershipApp.instance().refreshViews();
			hideWaitView();
		}
		else if(request instanceof RegisterDeviceTokenRequest) {
			// Registration failures are logged only; the user sees no alert for them.
			if(request.getStatusCode() != WebServiceRequest.HTTPOK) {
				Log.e(MembershipApp.APPNAME, "MembershipActivity::RegisterDeviceTokenRequest: " + request.getErrorMessage(this));
			}
		}
	}
	
}

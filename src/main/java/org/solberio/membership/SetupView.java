/*
 * Sign-in form for the card and profile tabs. The load button checks that all three fields hold
 * text, shows the wait view and asks WebService to authenticate, with this view as listener.
 * onCompleted hides the wait view. On HTTP OK it stores the returned member, takes the member's
 * state as the events state, saves the member ID and refreshes every view; on any other status it
 * alerts with the request's error message. The join button hands the join page to whatever app
 * handles ACTION_VIEW.
 */
package org.solberio.membership;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.solberio.membership.webservice.AuthenticateMemberRequest;
import org.solberio.membership.webservice.WebService;
import org.solberio.membership.webservice.WebServiceRequest;

/**
 * Sign-in form shown on the card and profile screens while no member is loaded. A member found by
 * ID, last name and ZIP code becomes MembershipApp's member and its ID is saved.
 */
public class SetupView extends LinearLayout implements View.OnClickListener, WebServiceRequest.OnResponseListener {
	
	private static final String JOINURL = "https://www.renewals.example/MembershipApp/Join/Android";
	
	private EditText memberIDEditText;
	private EditText lastNameEditText;
	private EditText zipCodeEditText;
	
	/**
	 * Both constructors inflate the same layout, so the view works whether built in code or from
	 * XML.
	 */
	public SetupView(Context context) {
		super(context);
		
		initializeView();
	}
	
	public SetupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializeView();
	}
	
	private void initializeView() {
		LayoutInflater inf = LayoutInflater.from(getContext());
		
		// attachToRoot true makes the layout's views children of this LinearLayout, which the
		// findViewById calls below rely on.
		inf.inflate(R.layout.setupview, this, true);
		
		memberIDEditText = (EditText) findViewById(R.id.memberIDEditText);
		lastNameEditText = (EditText) findViewById(R.id.lastNameEditText);
		zipCodeEditText = (EditText) findViewById(R.id.zipCodeEditText);
		
		findViewById(R.id.loadProfileButton).setOnClickListener(this);
		findViewById(R.id.joinNowButton).setOnClickListener(this);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	public void onClick(View view) {
		if(view.getId() == R.id.loadProfileButton) {
			String memberID = memberIDEditText.getText().toString();
			String lastName = lastNameEditText.getText().toString();
			String zipCode = zipCodeEditText.getText().toString();
			
			// Only empty text is refused, and text of spaces passes. An empty field alerts without
			// showing the wait view or sending a request.
			if(memberID.length() == 0 || lastName.length() == 0 || zipCode.length() == 0) {
				MembershipApp.instance().showAlertDialog(getContext().getString(R.string.alert_error_missing_fields));
			}
			else {
				// Sizes are sent in dp, as MembershipActivity sends them with the member data.
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Pixels over density give dp, cast down: 1080 px at density 3.0 is 360.
				int screenHeight = (int) (dm.heightPixels / dm.density);
				int screenWidth = (int) (dm.widthPixels / dm.density);
				
				// Shown before the call and hidden at the start of onCompleted, whichever way the
				// call ends.
				MembershipApp.instance().showWaitView();
				WebService.instance().authenticateMember(this, memberID, lastName, zipCode, String.valueOf(screenHeight), String.valueOf(screenWidth));
			}
		}
		else if(view.getId() == R.id.joinNowButton) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(JOINURL));
			getContext().startActivity(intent);
		}
	}
	
	public void onCompleted(WebServiceRequest request) {
		MembershipApp.instance().hideWaitView();
		
		if(request.getStatusCode() == WebServiceRequest.HTTPOK) {
			// The cast holds only for the AuthenticateMemberRequest this view starts, whose
			// Response carries the member.
			MembershipApp.instance().member = ((AuthenticateMemberRequest.Response) request.getResponse()).member;
			// The events tab then opens on the member's own state, so a Manitoba member gets "MB".
			MembershipApp.instance().stateAbbreviation = MembershipApp.instance().member.stateProvince;
			Settings.instance().setIntegerSetting(Settings.SETTING_MEMBER_ID, MembershipApp.instance().member.memberID);
			
			MembershipApp.instance().refreshViews();
		}
		else {
			// The service's own message is shown, for example when the last name does not match.
			MembershipApp.instance().showAlertDialog(request.getErrorMessage(getContext()));
		}
	}
	
}

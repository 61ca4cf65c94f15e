/*
 * Starts each remote membership call from one shared object: each public method creates a request
 * object bound to the caller's listener, copies its arguments into that request's fields and calls
 * execute. execute returns at once, and the result reaches the listener later. The log tag and
 * proxy settings here are read as constants by WebServiceRequest.
 */
package org.solberio.membership.webservice;

public class WebService {
	
	public static final String LOGTAG = "WebService";
	
	public static final String APIKEY = "YOUR_API_KEY";
	
	public static final Integer ID_INVALID = -1;
	
	/**
	 * Taken from the system property membership.baseurl when it is set, otherwise from the default
	 * given here.
	 */
	public static final String BASEURL = System.getProperty("membership.baseurl", "https://api.membership-service.example/DuMembershipService/");
	
	public static final String PROXY_HOST = "";  //null or blank if no proxy
	public static final Integer PROXY_PORT = 0;  //0 if no proxy


	private static WebService instance = null;

	
	private WebService() {
		super();
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static WebService instance() {
		if (instance == null) {
			instance = new WebService();
		}
		return instance;
	}

	
	public void getAppSettings(WebServiceRequest.OnResponseListener listener, String appName) {
		GetAppSettingsRequest req = new GetAppSettingsRequest(listener);
		req.appName = appName;
		req.execute();
	}
	
	/**
	 * Nothing is returned; the outcome is read from the request passed to listener.onCompleted.
	 */
	public void authenticateMember(WebServiceRequest.OnResponseListener listener, String memberID, String lastName, String postalCode, String screenHeight, String screenWidth) {
		AuthenticateMemberRequest req = new AuthenticateMemberRequest(listener);
		req.memberID = memberID;
		req.lastName = lastName;
		// The postal code is carried in the request's zipCode field.
		req.zipCode = postalCode;
		req.screenHeight = screenHeight;
		req.screenWidth = screenWidth;
		req.execute();
	}
	
	public void getMemberData(WebServiceRequest.OnResponseListener listener, String memberID, String screenHeight, String screenWidth) {
		GetMemberDataRequest req = new GetMemberDataRequest(listener);
		req.memberID = memberID;
		req.screenHeight = screenHeight;
		req.screenWidth = screenWidth;
		req.execute();
	}
	
	public void getEventHeadersByState(WebServiceRequest.OnResponseListener listener, String state) {
		GetEventHeadersByStateRequest req = new GetEventHeadersByStateRequest(listener);
		req.state = state;
		req.execute();
	}
	
	public void getEventDetail(WebServiceRequest.OnResponseListener listener, String eventID) {
		GetEventDetailRequest req = new GetEventDetailRequest(listener);
		req.eventID = eventID;
		req.execute();
	}
	
	public void registerDeviceToken(WebServiceRequest.OnResponseListener listener, String memberID, String deviceToken) {
		RegisterDeviceTokenRequest req = new RegisterDeviceTokenRequest(listener);
		req.memberID = memberID;
		req.deviceToken = deviceToken;
		req.execute();
	}
	

}

package org.solberio.membership.webservice;

import org.solberio.membership.Utils;

/**
 * Looks a member up by ID, last name and ZIP code. The reply is the same member record that
 * GetMemberDataRequest reads, so its parsing and Response are inherited.
 */
public class AuthenticateMemberRequest extends GetMemberDataRequest {
	
	// request parameters
	public String lastName;
	public String zipCode;
	
	// constructors
	public AuthenticateMemberRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		lastName = null;
		zipCode = null;
	}
	
	@Override
	protected String getServiceCall(StringBuilder queryString) {
		if (lastName != null) queryString.append("&lastName=" + Utils.encodeUrl(lastName));
		if (zipCode != null) queryString.append("&zipCode=" + Utils.encodeUrl(zipCode));
		
		return "AuthenticateMember?" + queryString;
	}

}

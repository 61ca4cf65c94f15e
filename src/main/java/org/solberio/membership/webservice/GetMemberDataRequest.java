/*
 * Fetches one member's data, passing the member id and screen size, and fills a single DUMember
 * from the XML reply. execute() builds the query and asks getServiceCall for the call name, so a
 * subclass can change the endpoint while reusing this parsing. During parsing, startElement clears
 * parseString and raises isMemberCardImages on entering MemberCardImages, and characters fills the
 * buffer. endElement stores the text into the matching member field and lowers the flag when
 * MemberCardImages closes. That flag decides whether FaultInfo elements belong to the card images
 * or to the member.
 */
package org.solberio.membership.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.membership.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMemberDataRequest extends WebServiceRequest {
	
	// request parameters
	public String memberID;
	/**
	 * The screen height and width are passed to the query as given, and either one is left out
	 * when null.
	 */
	public String screenHeight;
	public String screenWidth;
	
	// response data
	public static class Response {
		public DUMember member;

		public Response() {
			member = new DUMember();
		}
	}
	
	// constructors
	public GetMemberDataRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		memberID = null;
		screenHeight = null;
		screenWidth = null;
		response = new Response();
		
		// Starts false so that FaultInfo elements seen outside MemberCardImages go to the member's
		// own fault info.
		isMemberCardImages = false;
	}
	
	@Override
	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl(WebService.APIKEY));
		if (memberID != null) queryString.append("&memberID=" + Utils.encodeUrl(memberID));
		if (screenHeight != null) queryString.append("&screenHeight=" + Utils.encodeUrl(screenHeight));
		if (screenWidth != null) queryString.append("&screenWidth=" + Utils.encodeUrl(screenWidth));
		
		// The base URL is joined directly with whatever getServiceCall returns, so an override
		// must return the call name, the question mark and the query together.
		String url = WebService.BASEURL + getServiceCall(queryString);
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	/**
	 * The call and its query. AuthenticateMemberRequest sends its own and reads the same reply.
	 */
	protected String getServiceCall(StringBuilder queryString) {
		return "GetMemberData?" + queryString;
	}
	
	/**
	 * A boxed Boolean set in the constructor that unboxes in the && tests of endElement. It is
	 * true only between a MemberCardImages start tag and the next MemberCardImages end tag.
	 */
	private Boolean isMemberCardImages;
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		if ((localName != null) && (localName.compareToIgnoreCase("MemberCardImages") == 0)) {
			isMemberCardImages = true;
		}
		
		parseString.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// accumulate the string
		parseString.append(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		if ((localName != null) && (parseString != null)) {
			// MajorDonor is true only for y, yes or true in any case, so "Yes" gives true and "1"
			// gives false. The card-image branches come before the member FaultInfo branches and
			// require the flag, so inside MemberCardImages a FaultInfoID goes to
			// memberCardFaultInfo, while outside it falls through to memberFaultInfo. The Province
			// element fills stateProvince.
			try {
				// Member
				if (localName.compareToIgnoreCase("MemberID") == 0) {
					((Response)response).member.memberID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FirstName") == 0) {
					((Response)response).member.firstName = parseString.toString();
				} else if (localName.compareToIgnoreCase("MiddleInitial") == 0) {
					((Response)response).member.middleInitial = parseString.toString();
				} else if (localName.compareToIgnoreCase("LastName") == 0) {
					((Response)response).member.lastName = parseString.toString();
				} else if (localName.compareToIgnoreCase("Suffix") == 0) {
					((Response)response).member.suffix = parseString.toString();
				} else if (localName.compareToIgnoreCase("Nickname") == 0) {
					((Response)response).member.nickname = parseString.toString();
				} else if (localName.compareToIgnoreCase("Street1") == 0) {
					((Response)response).member.street1 = parseString.toString();
				} else if (localName.compareToIgnoreCase("City") == 0) {
					((Response)response).member.city = parseString.toString();
				} else if (localName.compareToIgnoreCase("Province") == 0) {
					((Response)response).member.stateProvince = parseString.toString();
				} else if (localName.compareToIgnoreCase("PostalCode") == 0) {
					((Response)response).member.postalCode = parseString.toString();
				} else if (localName.compareToIgnoreCase("Country") == 0) {
					((Response)response).member.country = parseString.toString();
				} else if (localName.compareToIgnoreCase("PhoneNumber1") == 0) {
					((Response)response).member.phoneNumber1 = parseString.toString();
				} else if (localName.compareToIgnoreCase("PhoneExtension1") == 0) {
					((Response)response).member.phoneExtension1 = parseString.toString();
				} else if (localName.compareToIgnoreCase("PhoneType1") == 0) {
					((Response)response).member.phoneType1 = parseString.toString();
				} else if (localName.compareToIgnoreCase("PhoneExtra1") == 0) {
					((Response)response).member.phoneExtra1 = parseString.toString();
				} else if (localName.compareToIgnoreCase("Email") == 0) {
					((Response)response).member.email = parseString.toString();
				} else if (localName.compareToIgnoreCase("MemberLevel") == 0) {
					((Response)response).member.memberLevel = parseString.toString();
				} else if (localName.compareToIgnoreCase("MajorDonor") == 0) {
					((Response)response).member.isMajorDonor =
						((parseString.toString().compareToIgnoreCase("y") == 0) || (parseString.toString().compareToIgnoreCase("yes") == 0) ||
						 (parseString.toString().compareToIgnoreCase("true") == 0));
				} else if (localName.compareToIgnoreCase("LapseDate") == 0) {
					((Response)response).member.lapseDate = parseString.toString();
				} else if (localName.compareToIgnoreCase("DaysUntilLapse") == 0) {
					((Response)response).member.daysUntilLapse = Integer.parseInt(parseString.toString());
				}
				
				// - MemberCardImages
				else if (isMemberCardImages && (localName.compareToIgnoreCase("MemberCardFront") == 0)) {
					((Response)response).member.memberCardImages.cardFront = parseString.toString();
				} else if (isMemberCardImages && (localName.compareToIgnoreCase("MemberCardBack") == 0)) {
					((Response)response).member.memberCardImages.cardBack = parseString.toString();
				} else if (isMemberCardImages && (localName.compareToIgnoreCase("FaultInfoID") == 0)) {
					((Response)response).member.memberCardImages.memberCardFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				} else if (isMemberCardImages && (localName.compareToIgnoreCase("FaultInfoDesc") == 0)) {
					((Response)response).member.memberCardImages.memberCardFaultInfo.faultInfoDesc = parseString.toString();
				} else if (isMemberCardImages && (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0)) {
					((Response)response).member.memberCardImages.memberCardFaultInfo.faultInfoDisplayDesc = parseString.toString();
				}
				
				// - MemberFaultInfo
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
					((Response)response).member.memberFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
					((Response)response).member.memberFaultInfo.faultInfoDesc = parseString.toString();
				} else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
					((Response)response).member.memberFaultInfo.faultInfoDisplayDesc = parseString.toString();
				}
			} catch (Exception ex) {
				// A non-numeric MemberID, DaysUntilLapse or FaultInfoID makes parseInt throw. The
				// throw is logged here, and that field keeps its earlier value.
				Log.e(WebService.LOGTAG, "GetMemberDataRequest::endElement: " + ex.toString());
			}
		}
		
		// Sits outside the try, so the flag is cleared even if the assignment above threw. The
		// closing MemberCardImages tag matches no branch above, so clearing the flag afterwards
		// does not change where its own text goes.
		if ((localName != null) && (localName.compareToIgnoreCase("MemberCardImages") == 0)) {
			isMemberCardImages = false;
		}
	}

}

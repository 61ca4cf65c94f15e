package org.solberio.membership.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.solberio.membership.MembershipApp;
import org.solberio.membership.MembershipTestCase;
import org.solberio.membership.R;

public class WebServiceTest extends MembershipTestCase {
	
	/** Keeps what a request held when it completed; the request clears itself afterwards. */
	static class Answer implements WebServiceRequest.OnResponseListener {
		int statusCode;
		Object response;
		String errorMessage;
		
		public void onCompleted(WebServiceRequest request) {
			statusCode = request.getStatusCode();
			response = request.getResponse();
			// The message is resolved with the app context because it can come from string
			// resources, as in the no-server case below.
			errorMessage = request.getErrorMessage(MembershipApp.instance());
		}
	}
	
	private static Object parse(WebServiceRequest request, String xml) {
		// Filling respData stands in for the HTTP body, so parse reads these UTF-8 bytes as if
		// they had come from the service.
		request.respData = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
		request.parse();
		return request.getResponse();
	}
	
	@Test
	public void appSettingsOfTheApp() {
		Answer answer = new Answer();
		WebService.instance().getAppSettings(answer, MembershipApp.APPNAME);
		idle();
		
		assertEquals(200, answer.statusCode);
		DUAppSettings settings = ((GetAppSettingsRequest.Response) answer.response).appSettings;
		assertEquals(Integer.valueOf(1), settings.appSettingsID);
		assertTrue(settings.appSettingsShowAds);
	}
	
	@Test
	public void authenticateMemberFindsTheMemberOrShowsTheServiceFault() {
		Answer answer = new Answer();
		WebService.instance().authenticateMember(answer, "1001", "HOLLINGS", "58501", "640", "360");
		idle();
		assertEquals(200, answer.statusCode);
		DUMember member = ((AuthenticateMemberRequest.Response) answer.response).member;
		assertEquals(Integer.valueOf(1001), member.memberID);
		assertEquals("Peggy", member.nickname);
		assertTrue(member.isMajorDonor);
		assertTrue(member.memberCardImages.cardFront.length() > 0);
		
		Answer wrong = new Answer();
		WebService.instance().authenticateMember(wrong, "1001", "Holling", "58501", "640", "360");
		idle();
		assertEquals(500, wrong.statusCode);
		assertEquals("We could not find your membership.Please check your member ID, last name and ZIP code.", wrong.errorMessage);
	}
	
	@Test
	public void memberDataByID() {
		Answer answer = new Answer();
		WebService.instance().getMemberData(answer, "1002", "640", "360");
		idle();
		
		assertEquals(200, answer.statusCode);
		DUMember member = ((GetMemberDataRequest.Response) answer.response).member;
		assertEquals("Bergeron", member.lastName);
		assertEquals("MB", member.stateProvince);
		assertEquals(Integer.valueOf(20), member.daysUntilLapse);
		assertFalse(member.isMajorDonor);
	}
	
	@Test
	public void eventHeadersOfAState() {
		Answer answer = new Answer();
		WebService.instance().getEventHeadersByState(answer, "nd");
		idle();
		
		assertEquals(200, answer.statusCode);
		GetEventHeadersByStateRequest.Response response = (GetEventHeadersByStateRequest.Response) answer.response;
		assertEquals(2, response.eventHeaders.size());
		assertEquals(Integer.valueOf(502), response.eventHeaders.get(1).eventID);
		assertEquals("Fargo", response.eventHeaders.get(1).eventCity);
		// A delta of 0.0 requires the parsed latitude to equal the literal exactly.
		assertEquals(46.8083, response.eventHeaders.get(0).eventVenueLatitude, 0.0);
	}
	
	@Test
	public void eventDetailByID() {
		Answer answer = new Answer();
		WebService.instance().getEventDetail(answer, "501");
		idle();
		
		assertEquals(200, answer.statusCode);
		DUEventDetail detail = ((GetEventDetailRequest.Response) answer.response).eventDetail;
		assertEquals("Civic Center & Hall", detail.eventLocation);
		assertEquals("http://events.example/register?event=501&source=app", detail.eventRegOnlineUrl);
		assertEquals("Sam Kirk", detail.eventContact3);
		assertEquals("2027-03-14T22:30:00", detail.eventEndDateTime);
	}
	
	@Test
	public void registerDeviceTokenIsRecorded() {
		Answer answer = new Answer();
		WebService.instance().registerDeviceToken(answer, "1002", "token-a b");
		idle();
		
		assertEquals(200, answer.statusCode);
		DUResult result = ((RegisterDeviceTokenRequest.Response) answer.response).result;
		assertTrue(result.resultIsSuccessful);
		// ResultInsertedID is the size of the list after this call was added, so subtracting 1
		// indexes this call's record even when earlier tests registered tokens.
		String[] recorded = service.deviceTokens.get(result.resultInsertedID - 1);
		// The third field is the osPlatform value the app sent.
		assertEquals("1002 token-a b 2", String.join(" ", recorded));
	}
	
	@Test
	public void noServerGivesTheConnectMessage() {
		Answer answer = new Answer();
		WebServiceRequest request = new WebServiceRequest(answer);
		// Nothing listens on port 1 of the loopback address, so the connection fails, the status
		// stays 0 and the connect message is given.
		request.httpRequest = new HttpGet("http://127.0.0.1:1/DuMembershipService/GetApplicationSettings");
		request.execute();
		idle();
		
		assertEquals(0, answer.statusCode);
		assertEquals(MembershipApp.instance().getString(R.string.alert_error_server_connect_message), answer.errorMessage);
	}
	
	@Test
	public void majorDonorIsTrueForYYesOrTrueInAnyCase() {
		// Only y, yes or true, in any case, count as true; "1" and empty are false.
		String[] values = {"y", "Yes", "TRUE", "no", "1", ""};
		boolean[] expected = {true, true, true, false, false, false};
		for (int i = 0; i < values.length; i++) {
			GetMemberDataRequest.Response response = (GetMemberDataRequest.Response) parse(new GetMemberDataRequest(null),
					"<Member><MajorDonor>" + values[i] + "</MajorDonor></Member>");
			// The input value serves as the assertion message, so a failure names the case.
			assertEquals(values[i], expected[i], response.member.isMajorDonor);
		}
	}
	
	@Test
	public void faultInfoGoesToTheCardInsideMemberCardImagesAndToTheMemberOutside() {
		GetMemberDataRequest request = new GetMemberDataRequest(null);
		// The first FaultInfo lies inside MemberCardImages and belongs to the card; the second
		// lies directly in Member and belongs to the member. The namespaced root does not stop
		// either from being found.
		GetMemberDataRequest.Response response = (GetMemberDataRequest.Response) parse(request,
				"<r xmlns='urn:x'><Member><MemberCardImages><FaultInfo><FaultInfoID>7</FaultInfoID><FaultInfoDisplayDesc>No card</FaultInfoDisplayDesc></FaultInfo></MemberCardImages>"
				+ "<FaultInfo><FaultInfoID>8</FaultInfoID><FaultInfoDisplayDesc>No<br />member</FaultInfoDisplayDesc></FaultInfo></Member></r>");
		
		assertEquals(Integer.valueOf(7), response.member.memberCardImages.memberCardFaultInfo.faultInfoID);
		assertEquals("No card", response.member.memberCardImages.memberCardFaultInfo.faultInfoDisplayDesc);
		assertEquals(Integer.valueOf(8), response.member.memberFaultInfo.faultInfoID);
		// A FaultInfo anywhere in the reply gives status 500, even though parsing succeeded.
		assertEquals(500, request.getStatusCode());
	}
	
	@Test
	public void aTruncatedReplyIsAnError() {
		GetMemberDataRequest request = new GetMemberDataRequest(null);
		// The reply breaks off inside LastName, so the XML is malformed; the request reports 500
		// and the generic unknown-server message.
		parse(request, "<Member><MemberID>1002</MemberID><LastName>Berg");
		
		assertEquals(500, request.getStatusCode());
		assertEquals(MembershipApp.instance().getString(R.string.alert_error_server_unknown_message), request.getErrorMessage(MembershipApp.instance()));
	}
	
	@Test
	public void headerFieldsFillTheLatestEventHeader() {
		// The EventTitle before any EventHeader is dropped, because fields go to the most recently
		// opened header. Fields that never appear are left as "" rather than null.
		GetEventHeadersByStateRequest.Response response = (GetEventHeadersByStateRequest.Response) parse(new GetEventHeadersByStateRequest(null),
				"<r><EventTitle>before any header</EventTitle><EventHeader><EventID>1</EventID><EventTitle>One</EventTitle></EventHeader>"
				+ "<EventHeader><EventID>2</EventID><EventCity>Minot</EventCity></EventHeader></r>");
		
		assertEquals(2, response.eventHeaders.size());
		assertEquals("One", response.eventHeaders.get(0).eventTitle);
		assertEquals("", response.eventHeaders.get(0).eventCity);
		assertEquals("Minot", response.eventHeaders.get(1).eventCity);
		assertEquals(Integer.valueOf(2), response.eventHeaders.get(1).eventID);
	}
	
}

/*
 * Requests the event headers for one state and collects them into a list of DUEventHeader as the
 * XML reply is parsed. execute() builds the GET URL. During parsing, each EventHeader start tag
 * appends a fresh header, and every later field element writes into the last header in the list.
 * The buffer is shared: startElement clears parseString, characters fills it and endElement
 * consumes it, so each header's fields must arrive after its own EventHeader tag.
 */
package org.solberio.membership.webservice;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.solberio.membership.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventHeadersByStateRequest extends WebServiceRequest {
	
	// request parameters
	public String state;
	
	// response data
	public static class Response {
		/**
		 * Stays empty when the reply has no EventHeader elements, so such a reply gives an empty
		 * list rather than null.
		 */
		public ArrayList<DUEventHeader> eventHeaders;

		public Response() {
			eventHeaders = new ArrayList<DUEventHeader>();
		}
	}
	
	// constructors
	public GetEventHeadersByStateRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		state = null;
		response = new Response();
	}
	
	@Override
	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl(WebService.APIKEY));
		// The state is sent under the name stateAbbreviation, and a null state drops the
		// parameter.
		if (state != null) queryString.append("&stateAbbreviation=" + Utils.encodeUrl(state));
		
		String url = WebService.BASEURL + "GetEventHeadersByState?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		// The new header becomes the target of every following field until the next EventHeader
		// starts.
		if ((localName != null) && (localName.compareToIgnoreCase("EventHeader") == 0)) {
			((Response)response).eventHeaders.add(new DUEventHeader());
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
			// Each assignment targets index size() - 1. After two EventHeader tags the size is 2,
			// so fields land at index 1, the second header. FaultInfo elements likewise go to the
			// latest header's eventHeaderFaultInfo. If any field arrives before the first
			// EventHeader, get(-1) throws IndexOutOfBoundsException, the catch logs it, and that
			// value is lost.
			try {
				// EventHeaders
				if (localName.compareToIgnoreCase("EventID") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventID =
						Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventTitle") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventTitle =
						parseString.toString();
				} else if (localName.compareToIgnoreCase("EventDate") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventDate =
						parseString.toString();
				} else if (localName.compareToIgnoreCase("EventCity") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventCity =
						parseString.toString();
				} else if (localName.compareToIgnoreCase("EventZipCode") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventZipCode =
						parseString.toString();
				} else if (localName.compareToIgnoreCase("EventVenueLatitude") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventVenueLatitude =
							Double.parseDouble(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventVenueLongitude") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventVenueLongitude =
							Double.parseDouble(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventType") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventType =
							parseString.toString();
				}
				
				// - FaultInfo
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventHeaderFaultInfo.faultInfoID =
							Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventHeaderFaultInfo.faultInfoDesc =
							parseString.toString();
				} else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
					((Response)response).eventHeaders.get(((Response)response).eventHeaders.size() - 1).eventHeaderFaultInfo.faultInfoDisplayDesc =
							parseString.toString();
				}
			} catch (Exception ex) {
				Log.e(WebService.LOGTAG, "GetEventHeadersByStateRequest::endElement: " + ex.toString());
			}
		}
	}

}

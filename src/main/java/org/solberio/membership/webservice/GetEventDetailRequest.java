/*
 * Requests the details of one event by id and maps the XML reply onto a single DUEventDetail.
 * execute() composes the GET URL and delegates to the base request. The SAX callbacks then work
 * through the inherited parseString buffer: startElement clears it, characters appends each text
 * chunk, and endElement reads it into the field whose element name matches. Names are matched
 * regardless of case, and only the first matching branch runs.
 */
package org.solberio.membership.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.membership.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventDetailRequest extends WebServiceRequest {
	
	// request parameters
	public String eventID;
	
	// response data
	public static class Response {
		/**
		 * Built once per request object, and each matched element overwrites its field, so a
		 * repeated element leaves its last value.
		 */
		public DUEventDetail eventDetail;

		public Response() {
			eventDetail = new DUEventDetail();
		}
	}
	
	// constructors
	public GetEventDetailRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		eventID = null;
		// Must stay this class's Response, because endElement casts to it for every matched
		// element.
		response = new Response();
	}
	
	@Override
	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl(WebService.APIKEY));
		// The id is sent as text and dropped when null; for example, eventID "42" yields
		// GetEventDetail?apikey= followed by the encoded key, then &eventID= followed by the
		// encoded "42".
		if (eventID != null) queryString.append("&eventID=" + Utils.encodeUrl(eventID));
		
		String url = WebService.BASEURL + "GetEventDetail?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		// Clearing at every opening tag means the buffer holds only text read since the latest
		// start tag. A container's closing tag therefore sees its last child's text plus any
		// trailing text, and that matches none of the names below.
		parseString.setLength(0);
	}
	
	/**
	 * SAX may deliver one text node in several chunks, so appending keeps long values such as
	 * descriptions whole instead of keeping only the last piece.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// accumulate the string
		parseString.append(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		// The whole chain sits in one try, so a bad value aborts only that element's assignment,
		// and the elements after it are still parsed.
		if ((localName != null) && (parseString != null)) {
			// Names are compared exactly apart from case, so EventContact and EventContact2 fill
			// separate fields. EventID uses Integer.parseInt, and latitude and longitude use
			// Double.parseDouble; on non-numeric text these throw, the catch logs it, and the
			// field keeps its prior value. FaultInfo elements go to eventDetailFaultInfo.
			try {
				// EventDetail
				if (localName.compareToIgnoreCase("EventID") == 0) {
					((Response)response).eventDetail.eventID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventTitle") == 0) {
					((Response)response).eventDetail.eventTitle = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventDescription") == 0) {
					((Response)response).eventDetail.eventDescription = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventLocation") == 0) {
					((Response)response).eventDetail.eventLocation = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventContact") == 0) {
					((Response)response).eventDetail.eventContact = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventPhone") == 0) {
					((Response)response).eventDetail.eventPhone = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventEmail") == 0) {
					((Response)response).eventDetail.eventEmail = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventContact2") == 0) {
					((Response)response).eventDetail.eventContact2 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventPhone2") == 0) {
					((Response)response).eventDetail.eventPhone2 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventEmail2") == 0) {
					((Response)response).eventDetail.eventEmail2 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventContact3") == 0) {
					((Response)response).eventDetail.eventContact3 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventPhone3") == 0) {
					((Response)response).eventDetail.eventPhone3 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventEmail3") == 0) {
					((Response)response).eventDetail.eventEmail3 = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventDate") == 0) {
					((Response)response).eventDetail.eventDate = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventTime") == 0) {
					((Response)response).eventDetail.eventTime = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventRegOnlineUrl") == 0) {
					((Response)response).eventDetail.eventRegOnlineUrl = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventCity") == 0) {
					((Response)response).eventDetail.eventCity = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventZipCode") == 0) {
					((Response)response).eventDetail.eventZipCode = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventTicketInfo") == 0) {
					((Response)response).eventDetail.eventTicketInfo = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventStartDateTime") == 0) {
					((Response)response).eventDetail.eventStartDateTime = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventEndDateTime") == 0) {
					((Response)response).eventDetail.eventEndDateTime = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventTicketSaleCutOffDate") == 0) {
					((Response)response).eventDetail.eventTicketSaleCutOffDate = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventDonateOnlineUrl") == 0) {
					((Response)response).eventDetail.eventDonateOnlineUrl = parseString.toString();
				} else if (localName.compareToIgnoreCase("EventVenueLatitude") == 0) {
					((Response)response).eventDetail.eventVenueLatitude = Double.parseDouble(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventVenueLongitude") == 0) {
					((Response)response).eventDetail.eventVenueLongitude = Double.parseDouble(parseString.toString());
				} else if (localName.compareToIgnoreCase("EventType") == 0) {
					((Response)response).eventDetail.eventType = parseString.toString();
				}
				
				// - FaultInfo
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
					((Response)response).eventDetail.eventDetailFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
					((Response)response).eventDetail.eventDetailFaultInfo.faultInfoDesc = parseString.toString();
				} else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
					((Response)response).eventDetail.eventDetailFaultInfo.faultInfoDisplayDesc = parseString.toString();
				}
			} catch (Exception ex) {
				// Logs the exception with the class and method name, after which parsing of the
				// rest of the reply continues.
				Log.e(WebService.LOGTAG, "GetEventDetailRequest::endElement: " + ex.toString());
			}
		}
	}

}

/*
 * Registers a device token for a member with a GET call and reads back a DUResult that tells
 * whether it succeeded. execute() builds the query from the API key, the optional member id and
 * token, and a fixed osPlatform value. The SAX handlers then share parseString: it is cleared per
 * start tag, filled by characters, and read in endElement to set the success flag, the inserted id
 * or the fault info.
 */
package org.solberio.membership.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.membership.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RegisterDeviceTokenRequest extends WebServiceRequest {
	
	// request parameters
	public String memberID;
	public String deviceToken;
	
	// response data
	public static class Response {
		public DUResult result;

		public Response() {
			result = new DUResult();
		}
	}
	
	// constructors
	public RegisterDeviceTokenRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		memberID = null;
		deviceToken = null;
		response = new Response();
	}
	
	@Override
	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl(WebService.APIKEY));
		if (memberID != null) queryString.append("&memberID=" + Utils.encodeUrl(memberID));
		if (deviceToken != null) queryString.append("&deviceToken=" + Utils.encodeUrl(deviceToken));
		
		// Always sent, appended last after the encoded query and without encoding, because it is
		// constant text.
		final String osPlatform = "2";
		
		String url = WebService.BASEURL + "RegisterDeviceToken?" + queryString + "&osPlatform=" + osPlatform;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		
		parseString.setLength(0);
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		if ((localName != null) && (parseString != null)) {
			// resultIsSuccessful uses Boolean.parseBoolean, so any text other than true, in any
			// case, reads as false. A non-numeric ResultInsertedID or FaultInfoID makes parseInt
			// throw; the catch logs it and the field keeps its earlier value.
			try {
				// DUResult
				if (localName.compareToIgnoreCase("ResultIsSuccessful") == 0) {
					((Response)response).result.resultIsSuccessful = Boolean.parseBoolean(parseString.toString());
				} else if (localName.compareToIgnoreCase("ResultInsertedID") == 0) {
					((Response)response).result.resultInsertedID = Integer.parseInt(parseString.toString());
				}				
				
				// - FaultInfo
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
					((Response)response).result.resultFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
					((Response)response).result.resultFaultInfo.faultInfoDesc = parseString.toString();
				} else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
					((Response)response).result.resultFaultInfo.faultInfoDisplayDesc = parseString.toString();
				}
			} catch (Exception ex) {
				Log.e(WebService.LOGTAG, "RegisterDeviceTokenRequest::endElement: " + ex.toString());
			}
		}
	}
	
	/**
	 * Declared after endElement, but SAX still calls it between the start and end tags, and it
	 * appends each text chunk so that split text stays whole.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// accumulate the string
		parseString.append(ch, start, length);
	}

}

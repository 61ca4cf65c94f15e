/*
 * Fetches application settings with a GET query and fills one DUAppSettings from the XML reply.
 * execute() builds the URL and then hands off to the base request. While the reply is parsed,
 * startElement empties the shared parseString buffer, characters appends text to it, and
 * endElement copies the buffered text into the matching settings or fault-info field.
 */
package org.solberio.membership.webservice;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.solberio.membership.Utils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAppSettingsRequest extends WebServiceRequest {
	
	// request parameters
	public String appName;
	
	// response data
	public static class Response {
		/**
		 * Created in the constructor so that endElement can assign straight into it without first
		 * building it.
		 */
		public DUAppSettings appSettings;

		public Response() {
			appSettings = new DUAppSettings();
		}
	}
	
	// constructors
	public GetAppSettingsRequest(WebServiceRequest.OnResponseListener responseListener) {
		super(responseListener);
		
		appName = null;
		// endElement casts response to this nested Response type, so the field must keep holding
		// an instance of it.
		response = new Response();
	}
	
	@Override
	public void execute() {
		StringBuilder queryString = new StringBuilder();
		queryString.append("apikey=" + Utils.encodeUrl(WebService.APIKEY));
		// A null appName leaves the parameter out of the query altogether rather than sending it
		// empty.
		if (appName != null) queryString.append("&appName=" + Utils.encodeUrl(appName));
		
		String url = WebService.BASEURL + "GetApplicationSettings?" + queryString;
		httpRequest = new HttpGet(url);
		super.execute();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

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
			// Integer.parseInt throws on non-numeric text, and the catch logs it while the field
			// keeps its earlier value and parsing goes on. Boolean.parseBoolean never throws: any
			// text other than true, in any case, gives false.
			try {
				// AppSettings
				if (localName.compareToIgnoreCase("AppSettingsID") == 0) {
					((Response)response).appSettings.appSettingsID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("AppSettingsAppID") == 0) {
					((Response)response).appSettings.appSettingsAppID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("AppSettingsShowAds") == 0) {
					((Response)response).appSettings.appSettingsShowAds = Boolean.parseBoolean(parseString.toString());
				}
				
				// - FaultInfo
				else if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
					((Response)response).appSettings.appSettingsFaultInfo.faultInfoID = Integer.parseInt(parseString.toString());
				} else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
					((Response)response).appSettings.appSettingsFaultInfo.faultInfoDesc = parseString.toString();
				} else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
					((Response)response).appSettings.appSettingsFaultInfo.faultInfoDisplayDesc = parseString.toString();
				}
			} catch (Exception ex) {
				Log.e(WebService.LOGTAG, "GetAppSettingsRequest::endElement: " + ex.toString());
			}
		}
	}

}

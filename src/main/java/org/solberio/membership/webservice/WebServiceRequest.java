/*
 * Runs one HTTP exchange in the background and parses its XML reply, as the base for each specific
 * request type. execute starts an AsyncTask whose background step waits for the network, sends
 * httpRequest and, on status 200, streams the body into a SAX parser with this object as handler.
 * endElement marks the request failed when the reply holds fault elements and keeps their text in
 * faultInfo. onPostExecute then calls onCompleted, which hands this object to the listener and
 * clears every field, so the listener must read status, fault and response during that callback.
 */
package org.solberio.membership.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.solberio.membership.R;
import org.solberio.membership.Utils;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebServiceRequest extends DefaultHandler  {

	/**
	 * HTTPERR also marks local failures, such as a parse error, a missing body or a fault element,
	 * not only a server 500.
	 */
	public static final int HTTPOK = 200;
	public static final int HTTPERR = 500;
	
	/**
	 * Counted as one-second sleeps in the wait loop of doInBackground.
	 */
	public static final int NETWORKTIMEOUT    = 15;  //time in seconds
	public static final int HTTPTIMEOUT       = 60;  //time in seconds
	
	
	public interface OnResponseListener {
		void onCompleted(WebServiceRequest request);
	}

	private OnResponseListener listener;

	protected HttpUriRequest httpRequest;
	
	protected InputStream respData;
	protected StringBuilder parseString;
	
	protected Object response;
	/**
	 * Stays 0 when no HTTP status was received; getErrorMessage treats 0 as a connection failure.
	 */
	private int statusCode;
	private DUFaultInfo faultInfo;
	
	private HttpTask httpTask;

	public WebServiceRequest(OnResponseListener aListener) {
		super();

		listener = aListener;
		
		httpRequest = null;

		respData = null;
		parseString = new StringBuilder();
		
		response = null;
		statusCode = 0;
		faultInfo = new DUFaultInfo();
		
		httpTask = null;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public DUFaultInfo getFaultInfo() {
		return faultInfo;
	}
	
	/**
	 * Checks in order: no status gives the connect message, a non-empty display description gives
	 * that text, and anything else gives the generic message. For example, status 500 with display
	 * text "Bad ID<br />" returns "Bad ID".
	 */
	public String getErrorMessage(Context context) {
		String errorString;
		
		if (getStatusCode() == 0) {
			errorString = context.getString(R.string.alert_error_server_connect_message);
		}
		else if (getFaultInfo().faultInfoDisplayDesc.length() > 0) {
			errorString = getFaultInfo().faultInfoDisplayDesc.replaceAll("<br />", "");
		}
		else {
			errorString = context.getString(R.string.alert_error_server_unknown_message);
		}
		
		return errorString;
	}

	public Object getResponse() {
		return response;
	}

	/**
	 * Builds a new HttpTask on each call, because one AsyncTask instance can run only once.
	 */
	public void execute() {
		httpTask = new HttpTask();
		httpTask.execute();
	}
	
	/**
	 * Turns off external entities where the parser supports it. Any failure is logged and sets the
	 * status to HTTPERR.
	 */
	public void parse() {

		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception ex) {
				//parser does not support these features; parse with its defaults
			}

			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(respData, this);
			
		}
		catch (Exception ex) {
        	Log.e(WebService.LOGTAG, "WebServiceRequest::parse: " + ex.toString());
        	statusCode = HTTPERR;
		}

	}

	/**
	 * The listener is called before the reset. After it returns, getFaultInfo and getResponse both
	 * give null and the status reads 0.
	 */
	public void onCompleted() {

		if (listener != null)
			listener.onCompleted(this);

		httpRequest = null;
		
		respData = null;
		parseString.setLength(0);
		
		response = null;
		statusCode = 0;
		faultInfo = null;
		
		listener = null;
		
		httpTask = null;
	}

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {   
    	super.endElement(namespaceURI, localName, qName);
    	
    	// Acts only when text was gathered for the closing element.
    	if (localName == null || parseString == null || parseString.length() <= 0) {
    		return;
    	}
    	
        try {

        	if (localName.compareToIgnoreCase("FaultInfoID") == 0) {
        		// An ID of 0 means no fault and is ignored; "17" would be stored and mark failure.
        		// Non-numeric text throws, is logged below and leaves the status unchanged.
        		if (Integer.parseInt(parseString.toString()) != 0) {
        			faultInfo.faultInfoID = Integer.parseInt(parseString.toString());
        			statusCode = WebServiceRequest.HTTPERR;
        		}
        	}
        	else if (localName.compareToIgnoreCase("FaultInfoDesc") == 0) {
        		faultInfo.faultInfoDesc = parseString.toString();
        		statusCode = WebServiceRequest.HTTPERR;
        	}
        	else if (localName.compareToIgnoreCase("FaultInfoDisplayDesc") == 0) {
        		faultInfo.faultInfoDisplayDesc = parseString.toString();
        		statusCode = WebServiceRequest.HTTPERR;
        	}

        }
        catch (Exception ex) {
        	Log.e(WebService.LOGTAG, "WebServiceRequest::endElement: " + ex.toString());
        }
    }

	private class HttpTask extends AsyncTask<Void, Void, Void> {
		
	    @Override
	    protected Void doInBackground(Void... params) {

	        HttpClient httpClient = null;
	        try {

	        	int timeout = 0;
	        	// Polls once a second, up to 15 times. If the network is still down, nothing is
	        	// sent and the status stays 0.
	        	while (!Utils.isNetworkUp() && timeout < NETWORKTIMEOUT) {
	        		Thread.sleep(1000);
	        		timeout++;
	        	}
	        	
	        	if (Utils.isNetworkUp()) {

		            httpClient = new DefaultHttpClient();
		            
		            // Converts seconds to milliseconds: 60 becomes 60000.
		            httpClient.getParams().setParameter("http.socket.timeout", HTTPTIMEOUT * 1000);  //milliseconds
		            
		            // A proxy is used only when both a host and a non-zero port are set.
		            if (WebService.PROXY_HOST.length() > 0 && WebService.PROXY_PORT != 0) {
		            	HttpHost proxy = new HttpHost(WebService.PROXY_HOST, WebService.PROXY_PORT);
		            	httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		            }
		            	
		            HttpResponse httpResponse = httpClient.execute(httpRequest);
		            
		            // Statuses other than 200 are kept as they are, and their body is not read.
		            statusCode = (httpResponse.getStatusLine() != null) ? httpResponse.getStatusLine().getStatusCode() : 0;
		
		            if (statusCode == HTTPOK) { //response is XML
		    
		                HttpEntity entity = httpResponse.getEntity();
		
		                // A 200 reply without a body counts as a failure.
		                if (entity == null) {
			            	statusCode = HTTPERR;
			            	return null;
		                }
		
						respData = entity.getContent();
			            if (respData == null) {
			            	statusCode = HTTPERR;
			            	return null;
			            }
			            
			            parse();
			
						// parse catches its own exceptions, so the stream is still closed after a
						// malformed reply.
						respData.close();
						entity.consumeContent();
		            }
		
	        	}  //isNetworkUp
		            
	        }
	        catch (Exception ex) {
	        	// Any exception, including an interrupted sleep, is logged, and the status keeps
	        	// whatever value it had reached.
	        	Log.e(WebService.LOGTAG, "WebServiceRequest::HttpTask::doInBackground: " + ex.toString());
	        }
	        finally {
	        	//releases the connection and its socket on every path
	        	if (httpClient != null)
	        		httpClient.getConnectionManager().shutdown();
	        }
	
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Void unused) {
	    	super.onPostExecute(unused);
	        
	        try {
	    		onCompleted();
	        }
	        catch (Exception ex) {
	        	Log.e(WebService.LOGTAG, "WebServiceRequest::HttpTask::onPostExecute: " + ex.toString());
	        }
	    }
	}
}

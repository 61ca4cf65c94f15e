/*
 * Shows one event's details. refreshView reads the eventID extra and, if it is valid, shows the
 * wait view and asks WebService for the event with this screen as the listener. onCompleted hides
 * the wait view, then either turns the returned DUEventDetail into an HTML page with
 * createEventHtml and loads it into the web view, or shows the error in an alert. The back key
 * closes the screen with RESULT_OK; stopping it any other way closes it with RESULT_CANCELED.
 */
package org.solberio.membership;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.solberio.membership.webservice.DUEventDetail;
import org.solberio.membership.webservice.GetEventDetailRequest;
import org.solberio.membership.webservice.WebService;
import org.solberio.membership.webservice.WebServiceRequest;

public class DUEventDetailActivity extends BaseActivity implements WebServiceRequest.OnResponseListener
{
	private WebView eventWebView;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dueventdetailactivity);
        
        eventWebView = (WebView)findViewById(R.id.eventWebView);
        
        setTitleText(getString(R.string.du_event_details_title));
        
        // A transparent background lets the frame show through the page, whose body style is also
        // transparent.
        eventWebView.setBackgroundColor(0);
        
        refreshView();
    }

    @Override
    public void onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    }

    @Override    
    public void onStop()
    {    	
    	super.onStop();
    	
    	// Any exit that stops the screen without the back key, such as switching apps, ends it
    	// here with RESULT_CANCELED.
    	setResult(RESULT_CANCELED);

    	finish();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
	    	// DUEventsActivity treats RESULT_OK from this screen as a cue to clear
	    	// MembershipApp.refreshFlag.
	    	setResult(RESULT_OK);
			finish();
			break;
		default:
			// Other keys keep their default handling and return value.
			result = super.onKeyDown(keyCode, event);
		}		
			
		return result;
	}
	
	public void refreshView()
	{
		super.refreshView();
		
    	// A missing extra yields ID_INVALID, in which case no request is made and the page stays
    	// blank.
    	int eventID = getIntent().getIntExtra("eventID", WebService.ID_INVALID.intValue());
    	
    	if (eventID != WebService.ID_INVALID.intValue())
    	{
        	showWaitView(getString(R.string.wait_loading_message));

        	// initiate web service call
    		WebService.instance().getEventDetail(this, String.valueOf(eventID));
    	}
	}

	public void onCompleted(WebServiceRequest webServiceRequest)
	{
		// Completions of any other request type are ignored.
		if (webServiceRequest instanceof GetEventDetailRequest)
		{
        	// The overlay is hidden before the status check so it is removed on success and
        	// failure alike.
        	hideWaitView();
        	
			if (webServiceRequest.getStatusCode() == WebServiceRequest.HTTPOK)
			{
				GetEventDetailRequest.Response response = 
					(GetEventDetailRequest.Response)webServiceRequest.getResponse();
				
				String html = createEventHtml(response.eventDetail);
				
				eventWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
			}
			else
			{
				MembershipApp.instance().showAlertDialog(webServiceRequest.getErrorMessage(this));
			}
		}
	}
	
	/**
	 * Builds a self-contained page: an inline style block, then, if eventDetail is non-null, a
	 * title and a table of When, Where, Tickets and contact sections. Each section appears only if
	 * at least one of its strings is non-empty, and every string is escaped with Utils.htmlEncode
	 * first. The strings are expected to be non-null, since length() is called on them. A null
	 * eventDetail gives just the style and an empty body.
	 */
	public String createEventHtml(DUEventDetail eventDetail)
	{
		StringBuffer eventSb = new StringBuffer();
		
		eventSb.append("<html>");
		
		eventSb.append("<head>");
		eventSb.append("<style type=\"text/css\">");
		eventSb.append("body {font-family:helvetica; color:#ffffff; font-size:14px; background-color:transparent;}");
		eventSb.append(".title {color:#ffffff; text-align:center; font-weight:bold; font-size:1.4em;}");
		eventSb.append(".header {color:#ffffff; text-align:left; padding-top:10px; font-size:0.9em;}");
		eventSb.append(".section {color:#333333; text-align:left; background:#ffffff; padding:10px; -webkit-border-radius:4px;}");
		eventSb.append("</style>");
		eventSb.append("</head>");

		eventSb.append("<body>");
		if (eventDetail != null)
		{
			eventSb.append(String.format("<div class=\"title\">%s</div>", Utils.htmlEncode(eventDetail.eventTitle)));
			
			eventSb.append("<table style=\"border:0; width:100%; table-layout:fixed; word-wrap:break-word\">");
			
			// Dates pass through Utils.dateDecode before escaping, and both the Start and End
			// lines are printed even when only one date is set.
			if (eventDetail.eventStartDateTime.length() > 0 || eventDetail.eventEndDateTime.length() > 0)
			{
				eventSb.append("<tr><td><div class=\"header\">When:</div></td></tr>");
				eventSb.append(String.format("<tr><td><div class=\"section\">Start: %s<br>End: %s</div></td></tr>", 
						Utils.htmlEncode(Utils.dateDecode(eventDetail.eventStartDateTime)), 
						Utils.htmlEncode(Utils.dateDecode(eventDetail.eventEndDateTime))));
			}
	        
			// Both parts are always printed, so location "Hall" with an empty city gives "Hall in
			// ".
			if (eventDetail.eventLocation.length() > 0 || eventDetail.eventCity.length() > 0)
			{
				eventSb.append("<tr><td><div class=\"header\">Where:</div></td></tr>");
				eventSb.append(String.format("<tr><td><div class=\"section\">%s in %s</div></td></tr>", 
					Utils.htmlEncode(eventDetail.eventLocation), Utils.htmlEncode(eventDetail.eventCity)));
			}
			
			if (eventDetail.eventTicketInfo.length() > 0 || 
				eventDetail.eventRegOnlineUrl.length() > 0 || 
				eventDetail.eventDonateOnlineUrl.length() > 0)
			{
				eventSb.append("<tr><td><div class=\"header\">Tickets:</div></td></tr>");
				eventSb.append("<tr><td><div class=\"section\">");
				// The ticket text and the two links are each added only when non-empty, one per
				// line.
				if (eventDetail.eventTicketInfo.length() > 0)
				{
					eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventTicketInfo)));
				}
				if (eventDetail.eventRegOnlineUrl.length() > 0) 
				{
					eventSb.append(String.format("<a href=\"%s\">Register Online</a><br>", 
							Utils.htmlEncode(eventDetail.eventRegOnlineUrl)));
				}
				if (eventDetail.eventDonateOnlineUrl.length() > 0) 
				{
					eventSb.append(String.format("<a href=\"%s\">Donate Online</a><br>", 
							Utils.htmlEncode(eventDetail.eventDonateOnlineUrl)));
				}
				eventSb.append("</div></td></tr>");
			}
			
    		if (eventDetail.eventContact.length() > 0 || 
    			eventDetail.eventContact2.length() > 0 || 
    			eventDetail.eventContact3.length() > 0)
			{
				eventSb.append("<tr><td><div class=\"header\">For event and ticket info, contact any of the following:</div></td></tr>");
		        eventSb.append("<tr><td><div class=\"section\">");
		        
		        // Each contact block prints the name, formatted phone and email, with phone and
		        // email printed even if empty. The second and third blocks start with a blank line
		        // even when an earlier contact is missing.
		        if (eventDetail.eventContact.length() > 0)
		        {
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventContact)));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(Utils.formatPhone(eventDetail.eventPhone))));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventEmail)));
			    }
		        if (eventDetail.eventContact2.length() > 0) 
		        {
		        	eventSb.append("<br>");
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventContact2)));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(Utils.formatPhone(eventDetail.eventPhone2))));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventEmail2)));
		        }
		        if (eventDetail.eventContact3.length() > 0) 
		        {
		        	eventSb.append("<br>");
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventContact3)));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(Utils.formatPhone(eventDetail.eventPhone3))));
			        eventSb.append(String.format("%s<br>", Utils.htmlEncode(eventDetail.eventEmail3)));
		        }
		        
		        eventSb.append("</div></td></tr>");
			}
	        
	        eventSb.append("</table>");
		}
		
        eventSb.append("</body>");
		
		eventSb.append("</html>");

		return eventSb.toString();
	}
}

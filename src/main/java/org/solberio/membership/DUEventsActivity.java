/*
 * Lists the events for the user's chosen state or province and opens a detail screen for a tapped
 * event. refreshView looks up the state in MembershipApp, clears the list, shows the wait view and
 * requests the event headers. onCompleted then fills the list with a DUEventsAdapter or shows an
 * error. The title button, and every resume while no state is stored, open
 * StatesProvincesActivity; a RESULT_OK from it triggers refreshView.
 */
package org.solberio.membership;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.solberio.membership.webservice.DUEventHeader;
import org.solberio.membership.webservice.GetEventHeadersByStateRequest;
import org.solberio.membership.webservice.WebService;
import org.solberio.membership.webservice.WebServiceRequest;

public class DUEventsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
	DUActivityListener, WebServiceRequest.OnResponseListener
{
	public static final int DETAILS_REQUEST = 0;
	public static final int STATES_REQUEST = 1;
	
	private ListView eventsListView;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dueventsactivity);

        eventsListView = (ListView)findViewById(R.id.eventsListView);
        
        // An empty string keeps the title bar visible until refreshView sets the real title.
        setTitleText("");
        setTitleButton(getString(R.string.du_events_states), this);
        
        eventsListView.setOnItemClickListener(this);
        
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
        
        // check if a state has yet to be selected
        if (MembershipApp.instance().stateAbbreviation == null)
        {
			// first time the user is here, show states and provinces
        	Intent intent = new Intent(this, StatesProvincesActivity.class);

        	// While stateAbbreviation stays null, including after the picker is cancelled, each
        	// resume opens the picker again.
        	startActivityForResult(intent, STATES_REQUEST);
        }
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
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    }

    public void onClick(View v)
    {
    	int id = v.getId();
    	
    	// Only the base title button is wired to this listener, so its id is the one handled.
    	if (id == R.id.baseTitleButton)
    	{
    		Intent intent = new Intent(this, StatesProvincesActivity.class);

    		startActivityForResult(intent, STATES_REQUEST);
    	}
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		Intent intent = new Intent(this, DUEventDetailActivity.class);
		
		// The adapter's items are DUEventHeader objects, as set in onCompleted; the id travels to
		// the detail screen as the eventID extra.
		int eventID = ((DUEventHeader)eventsListView.getAdapter().getItem(position)).eventID;
		
		intent.putExtra("eventID", eventID);

      	startActivityForResult(intent, DETAILS_REQUEST);
    }
    
	public void refreshView()
	{
		super.refreshView();
		
    	if (MembershipApp.instance().stateAbbreviation == null)
    	{
    		setTitleText(getString(R.string.du_events_title));

    		// With no state there is nothing to request, so the list is left empty.
    		eventsListView.setAdapter(null);
    	}
    	else
    	{
    		DULookupTables.DUStatesProvinces state = DULookupTables.instance().getStatesProvincesByAbbreviation(MembershipApp.instance().stateAbbreviation); 
    		
			// Falls back to the generic title when the lookup finds no state for the abbreviation.
			setTitleText(state != null ? state.stateName : getString(R.string.du_events_title));
		
    		// Clearing the adapter first keeps the previous state's events from showing while the
    		// new request runs.
    		eventsListView.setAdapter(null);

        	showWaitView(getString(R.string.wait_loading_message));
    		
        	// initiate web service call
    		WebService.instance().getEventHeadersByState(this, MembershipApp.instance().stateAbbreviation);
    	}
	}
		
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    { 
    	switch (requestCode)
    	{
    	case DETAILS_REQUEST:
    		if (resultCode == RESULT_OK)
    		{
    			// RESULT_OK comes from the detail screen's back key.
    			MembershipApp.instance().refreshFlag = false;
    		}
    		break;
    	case STATES_REQUEST:
    		if (resultCode == RESULT_OK)
    		{
    			refreshView();
    		}
    		break;
    	default:
    		break;
    	}
    }

	public void onCompleted(WebServiceRequest webServiceRequest)
	{
		if (webServiceRequest instanceof GetEventHeadersByStateRequest)
		{
        	hideWaitView();
        	
			if (webServiceRequest.getStatusCode() == WebServiceRequest.HTTPOK)
			{
				GetEventHeadersByStateRequest.Response response = 
					(GetEventHeadersByStateRequest.Response)webServiceRequest.getResponse();
				
				eventsListView.setAdapter(new DUEventsAdapter(this, response.eventHeaders));
			}
			else
			{
				MembershipApp.instance().showAlertDialog(webServiceRequest.getErrorMessage(this));
			}
		}
	}
}

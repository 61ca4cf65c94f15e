/*
 * Backs the events list with a list of DUEventHeader, the list held as given and not copied.
 * getView builds one CheckImageTextListRow per header, title on the first line and "date - city"
 * on the second. The row position doubles as the item ID.
 */
package org.solberio.membership;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import org.solberio.membership.webservice.DUEventHeader;

/**
 * One row per event header: the title, then the date and city.
 */
public class DUEventsAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<DUEventHeader> eventHeaders;
	
	public DUEventsAdapter(Context context, ArrayList<DUEventHeader> eventHeaders)
	{
		this.context = context;
		this.eventHeaders = eventHeaders;
	}
	
	public int getCount()
	{
		return eventHeaders.size();
	}
	
	public Object getItem(int position)
	{
		return eventHeaders.get(position);
	}
	
	public long getItemId(int position)
	{
		// Position is the ID, so IDs are not stable once the list changes.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DUEventHeader eventHeader = eventHeaders.get(position);
		
		CheckImageTextListRow row = CheckImageTextListRow.createOrConvertView(context, convertView, true);
		row.setText(eventHeader.eventTitle);
		// A header dated 3/14/2027 in Bismarck shows "3/14/2027 - Bismarck".
		row.setText2(eventHeader.eventDate + " - " + eventHeader.eventCity);
		return row;
	}
}

/*
 * Lists all states and provinces from DULookupTables in CheckImageTextListRow rows. A row's box is
 * checked when its abbreviation matches MembershipApp.stateAbbreviation, with case ignored. A
 * click stores the row's abbreviation, sets RESULT_OK and finishes, which DUEventsActivity takes
 * as the sign to reload.
 */
package org.solberio.membership;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks the state or province whose events DUEventsActivity lists. A choice sets
 * MembershipApp.stateAbbreviation and returns RESULT_OK; back leaves it as it was.
 */
public class StatesProvincesActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private ListView statesListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.statesprovincesactivity);
		
		statesListView = (ListView)findViewById(R.id.statesListView);
		
		setTitleText(getString(R.string.states_provinces_select_state));
		
		// Resource 0 is never inflated, because getView builds every row itself. The false
		// argument keeps provinces in, 63 entries against 50 states alone.
		statesListView.setAdapter(new ArrayAdapter<DULookupTables.DUStatesProvinces>(this, 0, DULookupTables.instance().getStatesProvincesArray(false))
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				DULookupTables.DUStatesProvinces state = getItem(position);
				
				CheckImageTextListRow row = CheckImageTextListRow.createOrConvertView(getContext(), convertView, false);
				row.setText(state.stateName);
				// Called on the row's abbreviation, so a null current state leaves every box
				// unchecked rather than failing.
				row.setCheckBox(state.stateAbbreviation.equalsIgnoreCase(MembershipApp.instance().stateAbbreviation));
				return row;
			}
		});
		statesListView.setOnItemClickListener(this);
		
		refreshView();
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DULookupTables.DUStatesProvinces state = (DULookupTables.DUStatesProvinces)parent.getAdapter().getItem(position);
		
		MembershipApp.instance().stateAbbreviation = state.stateAbbreviation;
		
		setResult(RESULT_OK);
		finish();
	}
}

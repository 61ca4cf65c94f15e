/*
 * Robolectric tests for the events tab, the state picker, the event detail page and the states
 * lookup table. Each test launches the tab host, then opens the activity under test through the
 * MembershipTestCase helpers. The service answers with fixed data keyed by state and event ID.
 * Results between activities are passed by hand through shadowOf(...).receiveResult and then
 * idled, so the reload that follows a result can be checked step by step.
 */
package org.solberio.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.solberio.membership.webservice.DUEventDetail;

public class EventsTest extends MembershipTestCase {
	
	/**
	 * Kept so the events activity is opened with the tab host's own intent for the events tab.
	 */
	private MembershipActivity tabs;
	
	/**
	 * The state is set after launch and before the events activity is created, which reads it
	 * then; null makes it open the picker.
	 */
	private DUEventsActivity openEvents(String state) {
		tabs = launch();
		MembershipApp.instance().stateAbbreviation = state;
		return open(DUEventsActivity.class, tabIntent(tabs, MembershipActivity.TAB_EVENTS));
	}
	
	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}
	
	/**
	 * Builds a fresh row, with no view to reuse and no parent, and reads one of its text views.
	 */
	private static String rowText(ListAdapter adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}
	
	private static String title(BaseActivity activity) {
		return ((TextView) activity.findViewById(R.id.baseTitleTextView)).getText().toString();
	}
	
	private static String eventPage(int eventID) {
		DUEventDetailActivity detail = open(DUEventDetailActivity.class,
				new Intent(MembershipApp.instance(), DUEventDetailActivity.class).putExtra("eventID", eventID));
		// The page is read as the HTML last handed to the WebView, not as it renders.
		return shadowOf((WebView) detail.findViewById(R.id.eventWebView)).getLastLoadDataWithBaseURL().data;
	}
	
	@Test
	public void eventsOfTheMembersStateAreListed() {
		DUEventsActivity events = openEvents("ND");
		
		// The title shows the full name that the lookup table gives for the abbreviation.
		assertEquals("North Dakota", title(events));
		ListAdapter adapter = list(events, R.id.eventsListView).getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Bismarck Spring Banquet", rowText(adapter, 0, R.id.textView));
		assertEquals("3/14/2027 - Bismarck", rowText(adapter, 0, R.id.textView2));
	}
	
	@Test
	public void pickerOpensByItselfWithNoStateAndFromTheTitleButton() {
		DUEventsActivity events = openEvents(null);
		// With no state the picker starts unasked, under STATES_REQUEST, and the title button
		// starts it again later.
		ShadowActivity.IntentForResult picker = shadowOf(events).getNextStartedActivityForResult();
		assertEquals(StatesProvincesActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(DUEventsActivity.STATES_REQUEST, picker.requestCode);
		
		MembershipApp.instance().stateAbbreviation = "MB";
		events.findViewById(R.id.baseTitleButton).performClick();
		assertEquals(StatesProvincesActivity.class.getName(), shadowOf(events).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
	
	@Test
	public void aChosenStateReloadsTheListAndACancelKeepsIt() {
		DUEventsActivity events = openEvents("ND");
		ListView eventsList = list(events, R.id.eventsListView);
		events.findViewById(R.id.baseTitleButton).performClick();
		Intent pickerIntent = shadowOf(events).getNextStartedActivityForResult().intent;
		
		StatesProvincesActivity picker = open(StatesProvincesActivity.class, pickerIntent);
		ListView states = list(picker, R.id.statesListView);
		// 63 rows means provinces are listed too. Row 33 is checked as the current "ND", and row
		// 52 is not.
		assertEquals(63, states.getAdapter().getCount());
		assertTrue(((CheckBox) states.getAdapter().getView(33, null, states).findViewById(R.id.checkBox)).isChecked());
		assertFalse(((CheckBox) states.getAdapter().getView(52, null, states).findViewById(R.id.checkBox)).isChecked());
		
		ListAdapter before = eventsList.getAdapter();
		// A cancelled result must leave the very same adapter in place, with no reload.
		shadowOf(events).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);
		idle();
		assertSame(before, eventsList.getAdapter());
		
		// Row 52 becomes the state, the picker finishes with RESULT_OK, and delivering that result
		// reloads the list under the new title with one event.
		states.performItemClick(null, 52, 52);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		shadowOf(events).receiveResult(pickerIntent, Activity.RESULT_OK, null);
		idle();
		assertEquals("Manitoba", title(events));
		assertEquals(1, eventsList.getAdapter().getCount());
		assertEquals("Brandon Greenwing Day", rowText(eventsList.getAdapter(), 0, R.id.textView));
	}
	
	@Test
	public void aRowOpensItsEventDetail() {
		DUEventsActivity events = openEvents("ND");
		ListView eventsList = list(events, R.id.eventsListView);
		eventsList.performItemClick(null, 1, 1);
		
		ShadowActivity.IntentForResult detail = shadowOf(events).getNextStartedActivityForResult();
		assertEquals(DUEventDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		// The second row's eventID, 502, travels as the "eventID" extra.
		assertEquals(502, detail.intent.getIntExtra("eventID", -1));
	}
	
	@Test
	public void eventPageShowsEachFilledSectionEncoded() {
		launch();
		String page = eventPage(501);
		
		assertTrue(page.contains("<div class=\"title\">Bismarck Spring Banquet</div>"));
		// Dates pass through dateDecode; &, < and > are HTML-encoded, including inside links; a
		// ten-digit phone gets parentheses, and a dashed one is kept as sent.
		assertTrue(page.contains("Start: Sun, Mar 14, 2027 6:00 PM<br>End: Sun, Mar 14, 2027 10:30 PM"));
		assertTrue(page.contains("Civic Center &amp; Hall in Bismarck"));
		assertTrue(page.contains("Single $60, couple $100 &lt;dinner included&gt;<br>"));
		assertTrue(page.contains("<a href=\"http://events.example/register?event=501&amp;source=app\">Register Online</a>"));
		assertTrue(page.contains("<a href=\"http://events.example/donate/501\">Donate Online</a>"));
		assertTrue(page.contains("Dale Nygaard<br>(701) 555-0111<br>dale@example.org<br><br>Ruth Olson<br>701-555-0122<br>"));
		assertTrue(page.contains("Sam Kirk<br>(701) 555-0133<br>"));
	}
	
	@Test
	public void eventPageLeavesOutEmptySections() {
		launch();
		String page = eventPage(502);
		// An empty end date leaves "End: " bare, an empty location still leaves " in Fargo", and
		// no ticket text drops the whole tickets section. An empty first contact name leaves a
		// leading <br>.
		assertTrue(page.contains("Start: Sat, May 22, 2027 9:00 AM<br>End: </div>"));
		assertTrue(page.contains("<div class=\"section\"> in Fargo</div>"));
		assertFalse(page.contains("Tickets:"));
		assertTrue(page.contains("<div class=\"section\"><br>Jo Berg<br>(701) 555-0144<br><br>"));
		
		// createEventHtml runs on an activity that was never started. An empty detail gives no
		// header section, and null gives no table at all.
		String empty = new DUEventDetailActivity().createEventHtml(new DUEventDetail());
		assertFalse(empty.contains("class=\"header\""));
		assertFalse(new DUEventDetailActivity().createEventHtml(null).contains("<table"));
	}
	
	@Test
	public void backFromTheDetailEndsItWithOkAndSkipsTheNextRefresh() {
		DUEventsActivity events = openEvents("ND");
		list(events, R.id.eventsListView).performItemClick(null, 0, 0);
		Intent detailIntent = shadowOf(events).getNextStartedActivityForResult().intent;
		DUEventDetailActivity detail = open(DUEventDetailActivity.class, detailIntent);
		
		// Back ends the detail with RESULT_OK. The events activity, on that result, clears
		// refreshFlag, so the list is not fetched again.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
		
		shadowOf(events).receiveResult(detailIntent, Activity.RESULT_OK, null);
		assertFalse(MembershipApp.instance().refreshFlag);
	}
	
	@Test
	public void aServiceFaultAlerts() {
		launch();
		open(DUEventDetailActivity.class, new Intent(MembershipApp.instance(), DUEventDetailActivity.class).putExtra("eventID", 999));
		// Event 999 answers with a fault, and its display text becomes the alert.
		assertEquals("This event is no longer listed.", alertText());
	}
	
	@Test
	public void lookupTableRules() {
		DULookupTables tables = DULookupTables.instance();
		// IDs run from 0 to 62, and -1 or 63 give null. Abbreviations match in either case. The
		// true argument leaves out every province, which leaves 50.
		assertNull(tables.getStatesProvincesByID(-1));
		assertEquals("Alabama", tables.getStatesProvincesByID(0).stateName);
		assertEquals("Yukon", tables.getStatesProvincesByID(62).stateName);
		assertNull(tables.getStatesProvincesByID(63));
		
		assertEquals("Ontario", tables.getStatesProvincesByAbbreviation("on").stateName);
		assertEquals("Ontario", tables.getStatesProvincesByAbbreviation("ON").stateName);
		assertNull(tables.getStatesProvincesByAbbreviation("XX"));
		
		assertEquals(50, tables.getStatesProvincesArray(true).size());
		for (DULookupTables.DUStatesProvinces state : tables.getStatesProvincesArray(true)) {
			assertFalse(state.isProvince);
		}
		assertEquals(63, tables.getStatesProvincesArray(false).size());
	}
	
}

/*
 * Robolectric tests for sign-in, the member card and the member profile. start saves a member ID
 * before launch, then opens the card and profile tabs. A saved -1 shows the sign-in form, and a
 * saved known ID fetches that member at once. signIn fills the form on the card tab and idles so
 * the service reply is delivered before any assertion. The tests check tab visibility, saved
 * settings, the alert text, started intents and the calls recorded by the test service.
 */
package org.solberio.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.urbanairship.push.PushManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

public class MemberTest extends MembershipTestCase {
	
	private MembershipActivity tabs;
	private MemberCardActivity card;
	private MemberProfileActivity profile;
	
	/**
	 * The ID is saved before launch because the app reads it while starting.
	 */
	private void start(int savedMemberID) {
		Settings.instance().setIntegerSetting(Settings.SETTING_MEMBER_ID, savedMemberID);
		tabs = launch();
		card = open(MemberCardActivity.class, tabIntent(tabs, MembershipActivity.TAB_MEMBER_CARD));
		profile = open(MemberProfileActivity.class, tabIntent(tabs, MembershipActivity.TAB_MEMBER_PROFILE));
	}
	
	private void signIn(String memberID, String lastName, String zipCode) {
		((EditText) card.findViewById(R.id.memberIDEditText)).setText(memberID);
		((EditText) card.findViewById(R.id.lastNameEditText)).setText(lastName);
		((EditText) card.findViewById(R.id.zipCodeEditText)).setText(zipCode);
		card.findViewById(R.id.loadProfileButton).performClick();
		// Idling runs the request's reply, which ends in SetupView.onCompleted.
		idle();
	}
	
	private static String text(BaseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static int visibility(BaseActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}
	
	@Test
	public void signInLoadsTheMemberIntoCardAndProfileAndSavesTheID() {
		start(-1);
		assertEquals(View.VISIBLE, visibility(card, R.id.setupView));
		
		// A lower-case last name and a ZIP code with a space in it are still accepted.
		signIn("1002", "bergeron", "R7A 1B2");
		
		assertEquals(Integer.valueOf(1002), Settings.instance().getIntegerSetting(Settings.SETTING_MEMBER_ID));
		assertEquals("MB", MembershipApp.instance().stateAbbreviation);
		assertEquals(View.GONE, visibility(card, R.id.setupView));
		assertEquals(View.VISIBLE, visibility(card, R.id.mainLinearLayout));
		// The card's button names the member by first name once signed in.
		assertEquals("Not you, Luc?", text(card, R.id.notPersonButton));
		assertEquals("Luc R Bergeron Jr", text(profile, R.id.nameTextView));
		// After the reply the wait view is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.waitLinearLayout).getVisibility());
	}
	
	@Test
	public void wrongDetailsAlertWithTheServiceMessage() {
		start(-1);
		signIn("1002", "Smith", "R7A 1B2");
		
		// On a failed sign-in, no member is stored and the profile tab still shows the form.
		assertEquals("We could not find your membership.Please check your member ID, last name and ZIP code.", alertText());
		assertNull(MembershipApp.instance().member);
		assertEquals(View.VISIBLE, visibility(profile, R.id.setupView));
	}
	
	@Test
	public void anEmptyFieldAlertsAndSendsNothing() {
		start(-1);
		signIn("1002", "", "R7A 1B2");
		
		// An empty field alerts from the string resource; the wait view never shows and the saved
		// ID stays -1.
		assertEquals(card.getString(R.string.alert_error_missing_fields), alertText());
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.waitLinearLayout).getVisibility());
		assertEquals(Integer.valueOf(-1), Settings.instance().getIntegerSetting(Settings.SETTING_MEMBER_ID));
	}
	
	@Test
	public void returningMemberIsFetchedWithItsCardTurnedAndTheDeviceRegistered() {
		start(1001);
		
		Drawable front = ((ImageView) card.findViewById(R.id.frontImageView)).getDrawable();
		// The front image decodes from the member's card data to 38 by 60.
		assertEquals(38, front.getIntrinsicWidth());
		assertEquals(60, front.getIntrinsicHeight());
		assertEquals("Not you, Margaret?", text(card, R.id.notPersonButton));
		
		// An empty card front then refreshes to a null bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);  // as on a device, bytes that are no image decode to null
		MembershipApp.instance().member.memberCardImages.cardFront = "";
		card.refreshView();
		assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.frontImageView)).getDrawable()).getBitmap());
		
		// The device is registered with the member ID and the push APID. Any recorded pair that
		// matches passes.
		String apid = PushManager.shared().getAPID();
		boolean registered = false;
		for (String[] record : service.deviceTokens) {
			registered |= record[0].equals("1001") && record[1].equals(apid);
		}
		assertTrue(registered);
	}
	
	@Test
	public void flipTurnsToTheBackAndAgainToTheFront() {
		start(1001);
		View front = card.findViewById(R.id.frontImageView);
		View back = card.findViewById(R.id.backImageView);
		
		card.findViewById(R.id.flipButton).performClick();
		// One second of idling lets the flip animation finish before visibility is read. The two
		// faces swap between VISIBLE and GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, front.getVisibility());
		
		card.findViewById(R.id.flipButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, front.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
	}
	
	@Test
	public void notYouForgetsTheMemberOnEveryTab() {
		start(1001);
		// "Not you" sets the saved ID to -1 and the member to null. It also shows the form on both
		// tabs and leaves the profile body INVISIBLE.
		card.findViewById(R.id.notPersonButton).performClick();
		
		assertEquals(Integer.valueOf(-1), Settings.instance().getIntegerSetting(Settings.SETTING_MEMBER_ID));
		assertNull(MembershipApp.instance().member);
		assertEquals(View.VISIBLE, visibility(card, R.id.setupView));
		assertEquals(View.VISIBLE, visibility(profile, R.id.setupView));
		assertEquals(View.INVISIBLE, visibility(profile, R.id.mainLinearLayout));
	}
	
	@Test
	public void profileOfAMajorDonorHidesTheRenewalPart() {
		start(1001);
		
		assertEquals("Member ID #1001", text(profile, R.id.idTextView));
		// The nickname sits in parentheses, and an empty suffix leaves a trailing space.
		assertEquals("Margaret A (Peggy) Hollings ", text(profile, R.id.nameTextView));
		assertEquals("Bismarck ND 58501", text(profile, R.id.address2TextView));
		assertEquals("(701) 555-0142", text(profile, R.id.phoneTextView));
		// A major donor's renewal section is INVISIBLE.
		assertEquals(View.INVISIBLE, visibility(profile, R.id.renewLinearLayout));
	}
	
	@Test
	public void expiryWordingAndColoursTurnAtThirtyDays() {
		start(1002);
		assertEquals("204-555-0187", text(profile, R.id.phoneTextView));
		assertEquals(View.VISIBLE, visibility(profile, R.id.renewLinearLayout));
		
		// These are the values either side of the 30-day turn, plus 0. Only 0 changes the wording;
		// 30 already takes the expired colour and the red button.
		int[] days = {31, 30, 0};
		String[] wording = {"Your Club membership expires in 31 days.", "Your Club membership expires in 30 days.", "Your Club membership has expired."};
		int[] colours = {R.color.font_secondary, R.color.font_expired, R.color.font_expired};
		int[] buttons = {R.drawable.btn_green_selector, R.drawable.btn_red_selector, R.drawable.btn_red_selector};
		for (int i = 0; i < days.length; i++) {
			MembershipApp.instance().member.daysUntilLapse = days[i];
			profile.refreshView();
			TextView expires = (TextView) profile.findViewById(R.id.expiresTextView);
			assertEquals(wording[i], expires.getText().toString());
			assertEquals(profile.getResources().getColor(colours[i]), expires.getCurrentTextColor());
			// The button is checked by the drawable resource its background was made from.
			assertEquals(buttons[i], shadowOf(profile.findViewById(R.id.renewButton).getBackground()).getCreatedFromResId());
		}
	}
	
	@Test
	public void renewOpensTheRenewalPage() {
		start(1002);
		profile.findViewById(R.id.renewButton).performClick();
		
		Intent intent = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Renew hands the renewal page to ACTION_VIEW, as join does with the join page.
		assertEquals("https://www.renewals.example/MembershipApp/Renewal/Android", intent.getDataString());
	}
	
	@Test
	public void joinNowOpensTheJoinPage() {
		start(-1);
		((Button) card.findViewById(R.id.joinNowButton)).performClick();
		
		Intent intent = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.renewals.example/MembershipApp/Join/Android", intent.getDataString());
	}
	
}

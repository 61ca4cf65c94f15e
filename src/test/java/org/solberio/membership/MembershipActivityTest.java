package org.solberio.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.urbanairship.push.PushManager;

import java.time.Duration;

import org.junit.Test;

public class MembershipActivityTest extends MembershipTestCase {
	
	@Test
	public void launchShowsThreeTabsOnTheCardAndASplashThatGoesAway() {
		MembershipActivity tabs = launch();
		
		String[] labels = {"Member Card", "Member Profile", "Events"};
		String[] tags = {MembershipActivity.TAB_MEMBER_CARD, MembershipActivity.TAB_MEMBER_PROFILE, MembershipActivity.TAB_EVENTS};
		for (int i = 0; i < tags.length; i++) {
			// labels and tags are parallel arrays, so index i pairs a tab tag with its expected
			// label; the inner shadowOf reaches the TabHost's spec, the outer one reads the label
			// recorded for it.
			assertEquals(labels[i], shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tags[i])).getIndicatorLabel());
		}
		// Robolectric's TabHost starts no tab activity, so the profile tab is checked through the
		// class named in the intent it was given.
		assertEquals(MemberProfileActivity.class.getName(), tabIntent(tabs, MembershipActivity.TAB_MEMBER_PROFILE).getComponent().getClassName());
		assertEquals(MembershipActivity.TAB_MEMBER_CARD, tabs.getTabHost().getCurrentTabTag());
		
		// The splash is not a tab: the tab screen starts it as its own activity, so it is taken
		// from the started-activity queue and then built from that intent.
		Intent splashIntent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		SplashActivity splash = open(SplashActivity.class, splashIntent);
		assertFalse(splash.isFinishing());
		// idleFor moves the paused main looper's clock forward and runs delayed tasks that fall
		// due, so the splash is open before this line and finishing after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
	}
	
	@Test
	public void offlineStartAlertsAndFetchesNothing() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MembershipApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app is made to see no connection.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		
		MembershipActivity tabs = launch();
		
		assertEquals(tabs.getString(R.string.alert_error_internet_offline_message), alertText());
		// appSettings stays null because no settings request went out, and the wait layout is
		// hidden rather than left showing.
		assertNull(MembershipApp.instance().appSettings);
		assertEquals(View.INVISIBLE, tabs.findViewById(R.id.waitLinearLayout).getVisibility());
	}
	
	@Test
	public void adViewShowsTheAssetPageOnlyWhenSettingsTurnAdsOn() {
		MembershipActivity tabs = launch();
		assertTrue(MembershipApp.instance().appSettings.appSettingsShowAds);
		
		MemberProfileActivity profile = open(MemberProfileActivity.class, tabIntent(tabs, MembershipActivity.TAB_MEMBER_PROFILE));
		WebView adView = (WebView) profile.findViewById(R.id.baseAdWebView);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals("file:///android_asset/ad.html", shadowOf(adView).getLastLoadedUrl());
		
		// Turning the flag off changes only the shared settings; refreshViews then makes the
		// already-open profile's ad view GONE, not INVISIBLE.
		MembershipApp.instance().appSettings.appSettingsShowAds = false;
		MembershipApp.instance().refreshViews();
		assertEquals(View.GONE, adView.getVisibility());
	}
	
	@Test
	public void openedNotificationOpensTheProfileTab() {
		UrbanAirshipIntentReceiver receiver = new UrbanAirshipIntentReceiver();
		// A plain received push starts no activity; only the opened-notification action below
		// does.
		receiver.onReceive(MembershipApp.instance(), new Intent("com.urbanairship.push.PUSH_RECEIVED"));
		assertNull(shadowOf(MembershipApp.instance()).getNextStartedActivity());
		
		receiver.onReceive(MembershipApp.instance(), new Intent(PushManager.ACTION_NOTIFICATION_OPENED));
		Intent started = shadowOf(MembershipApp.instance()).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isPushNotification", false));
		// The receiver starts the activity from the application context, outside any activity
		// task, which is why FLAG_ACTIVITY_NEW_TASK must be set.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		
		// The isPushNotification extra makes the tab screen start on the profile tab instead of
		// the member card.
		MembershipActivity tabs = open(MembershipActivity.class, started);
		assertEquals(MembershipActivity.TAB_MEMBER_PROFILE, tabs.getTabHost().getCurrentTabTag());
	}
	
}

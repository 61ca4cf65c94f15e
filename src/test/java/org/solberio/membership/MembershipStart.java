/*
 * Prints a text picture of the running app. After launch it opens the splash, then each tab's
 * activity from the intent the TabHost recorded, and then whatever that tab itself started. show
 * walks each window's view tree depth first and prints visible views only; list rows come from the
 * adapter rather than from the ListView's children.
 */
package org.solberio.membership;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as Android would, against the membership service stand-in on this machine, and
 * prints what each screen shows. Robolectric's TabHost starts no tab activity, so the host's part
 * is done here: each activity the app asked for is opened from the app's own intent.
 * Run: mvn test -Dtest=MembershipStart
 */
public class MembershipStart extends MembershipTestCase {
	
	@Test
	public void start() {
		System.out.println("Membership service stand-in at " + service.getBaseUrl());
		MembershipActivity tabs = launch();
		// The splash is the first activity the tab screen asked for.
		show("Splash", open(SplashActivity.class, shadowOf(tabs).getNextStartedActivity()));
		System.out.println("Current tab: " + tabs.getTabHost().getCurrentTabTag());
		
		for (String tag : new String[] {MembershipActivity.TAB_MEMBER_CARD, MembershipActivity.TAB_MEMBER_PROFILE, MembershipActivity.TAB_EVENTS}) {
			Intent intent = tabIntent(tabs, tag);
			Activity tab = open(activityClass(intent), intent);
			show("Tab " + shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getIndicatorLabel(), tab);
			
			// Only the next queued intent is taken, so if a tab starts more than one activity, the
			// later ones are not printed.
			Intent asked = shadowOf(tab).getNextStartedActivity();
			if (asked != null) {
				show("Opened by " + tag, open(activityClass(asked), asked));
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static Class<Activity> activityClass(Intent intent) {
		try {
			// Loads the class named in the intent's explicit component; a missing class becomes an
			// IllegalStateException that fails the run.
			return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	private static void show(String name, Activity activity) {
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		// Starting from the decor view takes in the whole window, with a two-space base indent.
		show(activity.getWindow().getDecorView(), "  ");
	}
	
	private static void show(View view, String indent) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView subclass, so it has to be tested first; its hint in brackets
		// marks an input field even when it is empty.
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		else if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			// A page loaded through loadDataWithBaseURL has no last loaded URL, so the recorded
			// data call is printed instead.
			System.out.println(indent + "page: " + (url != null ? url : shadowOf((WebView) view).getLastLoadDataWithBaseURL()));
		}
		else if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Each row is built fresh with getView(i, null, list) and indented with "- "; a list
			// with no adapter prints nothing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				show(list.getAdapter().getView(i, null, list), indent + "- ");
			}
		}
		// ListView is left out here so its rows, already printed from the adapter, are not walked
		// a second time as children.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
	
}

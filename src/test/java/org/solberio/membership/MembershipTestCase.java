package org.solberio.membership;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.solberio.membershipservice.MembershipServiceStub;

/**
 * Runs each test against one membership service stand-in on this machine, which the app reaches
 * through the membership.baseurl setting. Requests run to the end before the test goes on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MembershipTestCase {
	
	protected static final MembershipServiceStub service = startService();
	
	private static MembershipServiceStub startService() {
		try {
			MembershipServiceStub stub = new MembershipServiceStub(new File(MembershipServiceStub.DATA_FILE));
			System.setProperty("membership.baseurl", stub.getBaseUrl());
			return stub;
		}
		catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}
	
	@Before
	public void forgetMemberAndRunRequestsInTurn() {
		Settings.instance().setIntegerSetting(Settings.SETTING_MEMBER_ID, -1);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}
	
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		idle();
		return activity;
	}
	
	protected static MembershipActivity launch() {
		return open(MembershipActivity.class, new Intent(MembershipApp.instance(), MembershipActivity.class));
	}
	
	/** The intent MembershipActivity gave the tab; Robolectric's TabHost records it and starts nothing. */
	protected static Intent tabIntent(MembershipActivity tabs, String tag) {
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}
	
	protected static String alertText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
	
}

package org.solberio.membership;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;

/**
 * Handed to PushManager by MembershipApp. An opened notification opens the app on the profile tab;
 * other intents do nothing.
 */
public class UrbanAirshipIntentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(PushManager.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent launch = new Intent(context, MembershipActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.putExtra("isPushNotification", true);
			context.startActivity(launch);
		}
	}
	
}

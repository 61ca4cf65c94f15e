package org.solberio.membership;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the web service requests.
 */
public class Utils {
	
	public static boolean isNetworkUp() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MembershipApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	
	public static String encodeUrl(String value) {
		// UTF-8, with everything but letters, digits and -_.!~*'() escaped
		return Uri.encode(value);
	}
	
	public static String htmlEncode(String value) {
		return TextUtils.htmlEncode(value);
	}
	
	/**
	 * The service's date-time, such as 2027-03-14T18:30:00, as "Sun, Mar 14, 2027 6:30 PM". Text
	 * that is no such date-time, the empty string among it, comes back as given.
	 */
	public static String dateDecode(String dateTime) {
		try {
			return new SimpleDateFormat("EEE, MMM d, yyyy h:mm a", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(dateTime));
		}
		catch (ParseException ex) {
			return dateTime;
		}
	}
	
	/**
	 * Ten digits, such as 5551234567, as (555) 123-4567. Anything else comes back as given.
	 */
	public static String formatPhone(String phone) {
		if (phone.matches("\\d{10}")) {
			return String.format("(%s) %s-%s", phone.substring(0, 3), phone.substring(3, 6), phone.substring(6));
		}
		return phone;
	}
	
}

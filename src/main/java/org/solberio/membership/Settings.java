/*
 * Wraps the app's default SharedPreferences in a lazily created singleton. Every call looks up
 * preferences through MembershipApp.instance(), so it needs the Application created first. The
 * constructor stores WebService.ID_INVALID as the member ID when none exists, so reading that key
 * never falls back to the integer default of 0. Each setter commits its change, and doubles are
 * kept as strings and parsed when read.
 */
package org.solberio.membership;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.solberio.membership.webservice.WebService;

public class Settings {
	
	public static final String SETTING_MEMBER_ID					= "memberID";
	
	private static Settings instance = null;
	
	
	/**
	 * The first call creates the instance; later calls return the same one.
	 */
	public static Settings instance() {
		if(instance == null) {
			instance = new Settings();
		}
		
		return instance;
	}
	
	private Settings() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance());
		
		// if no member ID, set it to -1
		if(!preferences.contains(SETTING_MEMBER_ID)) {
			// Seeding the ID here makes MembershipActivity's valid-ID check treat a new install as
			// having no member.
			setIntegerSetting(SETTING_MEMBER_ID, WebService.ID_INVALID);
		}
	}
	
	public String getStringSetting(String setting) {
		// Returns an empty string when the key is absent.
		return PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance()).getString(setting, "");
	}
	
	public void setStringSetting(String setting, String val) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(setting, val);
		editor.commit();
	}
	
	public Boolean getBooleanSetting(String setting) {
		return PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance()).getBoolean(setting, false);
	}
	
	public void setBooleanSetting(String setting, Boolean val) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(setting, val);
		editor.commit();
	}
	
	public Integer getIntegerSetting(String setting) {
		// Returns 0 when the key is absent; the member ID key always exists after construction.
		return PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance()).getInt(setting, 0);
	}
	
	public void setIntegerSetting(String setting, Integer val) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(setting, val);
		editor.commit();
	}
	
	public Double getDoubleSetting(String setting) {
		// An absent key parses "0.0" to 0.0, while a stored "2.5" returns 2.5; a non-numeric
		// string under the key makes parseDouble throw NumberFormatException.
		return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance()).getString(setting, "0.0"));
	}
	
	public void setDoubleSetting(String setting, Double val) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MembershipApp.instance());
		SharedPreferences.Editor editor = preferences.edit();
		// Stored as text, for example 2.5 becomes "2.5", which getDoubleSetting parses back.
		editor.putString(setting, val.toString());
		editor.commit();
	}
	
}

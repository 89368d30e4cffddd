/*
 * Builds the preferences screen from XML resources in a fixed order. The top section comes first.
 * The middle section is added only when opened from the main menu or when no game is paused. Then
 * comes the bottom section, and the debug section is added only in debuggable builds.
 */
package ui;

import Interfaces.PreferencesScreenDefinerInterface;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import galnevel.pkg.R;

public class PreferencesScreenDefiner implements
		PreferencesScreenDefinerInterface {

	@Override
	public void loadPreferencesScreen(PreferenceActivity pref,
			boolean isGamePaused, Bundle extras) {
		// Any failure, including missing extras, is printed. The sections already added stay on
		// screen.
		try
		{
		
		pref.addPreferencesFromResource(R.xml.preferences_top);
		boolean fromMainMenu = extras.getBoolean("FromMainMenu");
		
		if (fromMainMenu || !isGamePaused) 
			pref.addPreferencesFromResource(R.xml.preferences_middle);
		
		pref.addPreferencesFromResource(R.xml.preferences_bottom);
		ApplicationInfo ai = pref.getApplicationInfo();
		if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			pref.addPreferencesFromResource(R.xml.preferences_debug_mode);
		}
		catch (Exception ex)
		{
			
			ex.printStackTrace();
		}
	}
	
}

/*
 * Declares one hook that fills a PreferenceActivity, given the game's pause state and the intent
 * extras.
 */
package Interfaces;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public interface PreferencesScreenDefinerInterface {

	void loadPreferencesScreen(PreferenceActivity pref, boolean isGamePaused,
			Bundle extras);

}

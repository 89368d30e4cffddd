package ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; the application's screen definer decides which sections it shows.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a game that is paused has been saved to its file
		boolean isGamePaused = getFileStreamPath(Yaniv.STATE_SAVE_FILE_NAME).exists();
		// getExtras is null when the intent carries none, and that null is passed on as it is.
		ApplicationControllerBase.preferencesScreenDefiner.loadPreferencesScreen(this, isGamePaused, getIntent().getExtras());
	}
}

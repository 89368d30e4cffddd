/*
 * Scores screen built on the Yaniv activity. It shows the scores layout and passes its AdView to
 * the shared ad controller. It keeps portrait orientation on configuration changes and offers no
 * options menu.
 */
package ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import com.google.ads.AdView;

import galnevel.pkg.R;

public class YanivScoresActivity extends Yaniv {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scores);
		AdView adView = findViewById(R.id.adView);
        ApplicationControllerBase.adController.showHideAd(adView);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    super.onConfigurationChanged(newConfig);	    							
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
		
	}
	
	}

package ui;

import Interfaces.AdControlInterface;

import GameControl.FenveRio;

import android.view.View;

import com.google.ads.AdView;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Fills the application's parts: the ad control (this class shows every banner), the leaderboard,
 * the settings screen and the multiplayer gate.
 */
public class ApplicationController extends ApplicationControllerBase implements AdControlInterface {

	@Override
	public void onCreate() {
		super.onCreate();
		// Every static of the base is filled here, after super.onCreate and before any screen can
		// read them.
		adController = this;
		scoreloopManager = ScoreloopManagerSingleton.get();
		preferencesScreenDefiner = new PreferencesScreenDefiner();
		multiPlayerGame = new FenveRio();
	}

	@Override
	public void showHideAd(AdView adView) {
		// Every banner is shown; nothing here ever hides one.
		adView.setVisibility(View.VISIBLE);
	}
}

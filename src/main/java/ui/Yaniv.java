package ui;

import GameControl.GameControl_2;

import PlayerControl.Player;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fb.FacebookConnector;

import mpg.ui.MPGBaseActivity;

import galnevel.pkg.R;

/**
 * Base of the game's screens: the game in play, the views of the table, the saved game file and
 * the error handling.
 */
public abstract class Yaniv extends MPGBaseActivity {

	/**
	 * File in the app's private storage that holds a paused game.
	 */
	public static final String STATE_SAVE_FILE_NAME = "yaniv_game.sav";

	protected boolean inGame = false;
	protected GameControl_2 game;
	protected Player previousWinner;

	// views of the table; player N owns cardViews N*5 to N*5+4
	protected ImageView[] cardViews = new ImageView[20];
	protected ImageView[] ivwDiscard = new ImageView[5];
	protected ImageView ivwDeck;
	protected ImageView ivwDeckDummy;
	protected ImageView ivwDiscardDummy;
	protected ImageView ivwRightTap;
	protected Button btnYaniv;
	protected Button btnNext;
	protected TextView tvwMoveMessage;
	/**
	 * Top margin of a card that is not raised; a raised card moves it to its bottom margin.
	 */
	protected int cardViewMargin;

	protected FacebookConnector facebookConnector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the game screen sets its layout first, so the margin of its cards is known here
		View card = findViewById(R.id.ivwCard00);
		if (card != null)
			cardViewMargin = ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin;
	}

	protected void clearSavedData() {
		// Once the file is gone, the settings screen no longer treats a game as paused.
		deleteFile(STATE_SAVE_FILE_NAME);
	}

	protected void exceptionHandler(Exception ex) {
		Log.e("Yaniv", "unexpected error", ex);
	}

	/**
	 * Sends the game's crash data through the user's choice of app.
	 */
	protected void reportProblem() {
		Intent report = new Intent(Intent.ACTION_SEND);
		report.setType("text/plain");
		report.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sendErrorMailTitle));
		// game must be set before this is called.
		report.putExtra(Intent.EXTRA_TEXT, game.getCrashData());
		startActivity(Intent.createChooser(report, getString(R.string.sendErrorMailTitle)));
	}
}

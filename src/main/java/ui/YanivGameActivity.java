package ui;

import AlveTix.Card;
import AlveTix.Deck;

import GameControl.GameControl_2;

import ZentaTia.ZentaTia_2;

import Interfaces.DisplayRequestsNotifiers;

import PlayerControl.AutomatedPlayer;
import PlayerControl.HumanPlayer;
import PlayerControl.Player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;

import fb.FacebookConnector;
import fb.SessionEvents;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import util.MessageBuilder;
import util.ScoringForScoreloop;

import galnevel.pkg.CurrentPreferences;
import galnevel.pkg.R;

public class YanivGameActivity extends Yaniv implements DisplayRequestsNotifiers, OnScoreSubmitObserver, RequestControllerObserver {

	// LOCAL DECLARATIONS
	private Deck deck = Deck.getDeck(); // deck holds the discard pile
	public static YanivGameActivity thisActivity = null;
	
	private boolean contListenerEnabled = true;
	private boolean yanivListenerEnabled = true;
	private boolean uploadedToFB;
	private boolean uploadedToSL;
	private ProgressDialog progressDialog;
	private transient Runnable startNextPlayerTurn;
	private transient Runnable unFlash;
	private transient Runnable redisplaySortedHand;
	private static transient Handler handler;
	private static transient Handler handlerRedraw;

	private boolean inAnimation = false; // other features should not be
											// enabled when cards are moving
											// around on the screen
	private int cardBackResource = R.drawable.b1fv;
	boolean loggedInToFB;
	ScoresController myScoresController = null;
	RequestController requestController;
	AlertDialog whatToUploadDialog;
	String slScoreMessage = "";
	
	// CONSTANTS
	static final int SUBMIT_PROMPT = 0;
	static final int SUBMIT_UPLOAD_TO_SL = 1;
	static final int SUBMIT_LOGIN_TO_FB = 2;
	static final int SUBMIT_GET_HIGHSCORE_FROM_SL = 3;
	static final int SUBMIT_BUILD_SL_MESSAGE_FOR_FB = 4;
	static final int SUBMIT_UPLOAD_TO_FB = 5;
	static final int SUBMIT_FINISHED = 999;
	
	public static final int ANIMATE_NONE = 0;
	public static final int ANIMATE_ONE_FROM_DECK = 1;
	public static final int ANIMATE_ONE_FROM_DISCARD = 2;
	public static final int ANIMATE_ALL = 3;
	
	private static final int SHOW_RESULT_OVERLAY_ACTIVITY_REQUESTCODE = 9999;

	// HELPER METHODS

	// move one (or all) card images from deck (=dummy) or discard pile to a
	// target (player's card) ImageView
	private void animate(ImageView animationSource, ImageView animationTarget,
			int cardResource, int animationDuration, int animationDelay) {
		MyAnimation anim = new MyAnimation(animationSource, animationTarget,
				cardResource, animationDuration, animationDelay);
		anim.animate();
	}

	// the target shows the card face for a moment, then turns back to the card back
	private void flashCard(final ImageView target) {

		unFlash = new Runnable() {
			@Override
			public void run() {
				target.setImageResource(cardBackResource);
			}
		};

		if (handler == null) {
			handler = new Handler();
		} else {
			// This cancels any pending startNextPlayerTurn, not an earlier unFlash, so two flashes
			// close together can both run.
			handler.removeCallbacks(startNextPlayerTurn);
		}
		// The face shows for 1000 ms, then the card back comes back.
		handler.postDelayed(unFlash, 1000L);
	}

	// display a player's hand; the last card can be animated in from the deck or the discard pile
	public void redrawPlayerCards(Player player, int inAnimateDeal, boolean displayFaceUp, boolean sorted) {
		
		// The original request is kept because animateDeal may be cleared by the settings, while
		// the flash of a card taken from the discard pile still has to know where the card came
		// from.
		int animateDeal = inAnimateDeal;	// keep the requested animation for the flash check below
        
		// if animation is requested, but switched off in the settings, remove it here
        if( ! settings.getCardAnimation())
        	animateDeal = ANIMATE_NONE;
        
		Card[] hand = player.playerHand.getCardsAsArray();
		int cardsSize = hand.length;
		
		// card faces are shown for the human player, or when the caller asks for it
		boolean localDisplayFaceUp;
		// Player 0 is the human seat, so its faces are always shown; other players are shown face
		// up only in debug mode or when all hands are revealed.
		if( displayFaceUp || player.playerId == 0 ) {
			localDisplayFaceUp = true;
		} else {
			localDisplayFaceUp = false;
		}
		
		// Card slots are laid out five per player in cardViews, so player N owns indexes N*5 to
		// N*5+4; for player 2 that is slots 10 to 14.
		int cardPoint = player.playerId * 5;
		int animateDelay = 0;

		// hide the slots from the last card on
		for (int i = cardsSize - 1; i < 5; i++) {
			cardViews[player.playerId * 5 + i].setVisibility(View.GONE);
		}

		// first, copy all cards except the last from hand to the imageviews
        try {
	        for (int i = 0; i < cardsSize - 1; i++) {
	            
	        	Card nextCard = hand[i];
	        	
	        	// a laid down joker (rank 14) is not shown, but keeps its slot
	            if (nextCard.getCardRank() != 14) {
		            int nextCardResource;
		            // Player 0 uses the large card images; other players use the normal size.
		            if (player.playerId == 0) {
		            	nextCardResource = nextCard.getCardImageL();
		            } else if (localDisplayFaceUp) {
		            	nextCardResource = nextCard.getCardImage();
		            } else {
		            	nextCardResource = cardBackResource;
		            }
		            
		        	cardViews[cardPoint].setImageResource(nextCardResource);
		            cardViews[cardPoint].setVisibility(View.VISIBLE);
	            }
	        	
	            // The slot index still moves on for a hidden joker, so the cards after it keep
	            // their own positions.
	            cardPoint++;
	        }
        }
        catch( java.lang.ArrayIndexOutOfBoundsException ex ) {
        	ex.printStackTrace();
        }
        
        // if the last card is a laid down joker, don't show it
        Card nextCard = hand[cardsSize-1];
        // When the last card is a joker nothing is drawn for it and discards are not redrawn, even
        // with ANIMATE_NONE.
        if (nextCard.getCardRank() != 14) {

        int lastCardResource = player.playerId == 0 ? nextCard.getCardImageL() : nextCard.getCardImage();
        
        switch( animateDeal ) {
        case ANIMATE_ONE_FROM_DECK:
        	if(player.isHuman() || localDisplayFaceUp)
        		animate(ivwDeck, cardViews[cardPoint], lastCardResource, settings.getCardAnimationTime(), 0);
        	else
        		animate(ivwDeck, cardViews[cardPoint], cardBackResource, settings.getCardAnimationTime(), 0);
        	break;
        case ANIMATE_ONE_FROM_DISCARD:
        	if(player.isHuman() || localDisplayFaceUp)
        		animate(ivwDiscardDummy, cardViews[cardPoint], lastCardResource, settings.getCardAnimationTime(), 0);
        	else
        		animate(ivwDiscardDummy, cardViews[cardPoint], cardBackResource, settings.getCardAnimationTime(), 0);
        	break;
        case ANIMATE_ALL:
        	// animateDelay is always 0 here, so every card in ANIMATE_ALL starts at once with a
        	// fixed 300 ms duration; the delay would be animateDelay*150 ms.
        	animate(ivwDeck, cardViews[cardPoint], (player.isHuman() || localDisplayFaceUp) ? lastCardResource : cardBackResource, 300, animateDelay*150);
        	break;
        case ANIMATE_NONE:
			// ANIMATE_NONE is the only case that redraws the discards right away; in the animated
			// cases MyAnimation.onAnimationStart redraws them.
			cardViews[cardPoint].setVisibility(View.VISIBLE);
			
			// a card taken from the discard pile by another player may be flashed
			if( player.isHuman() || localDisplayFaceUp ) {
				cardViews[cardPoint].setImageResource(lastCardResource);
			} else {
				// inAnimateDeal is checked here, not animateDeal, because when card animation is
				// switched off animateDeal is always ANIMATE_NONE and the source of the card would
				// be lost.
				if (settings.getFlashCardFromDiscard() && inAnimateDeal == ANIMATE_ONE_FROM_DISCARD) {
					cardViews[cardPoint].setImageResource(lastCardResource);
					flashCard(cardViews[cardPoint]);
				} else {
					cardViews[cardPoint].setImageResource(cardBackResource);
				}
			}
			redrawDiscards();
        }
        }
        
		// reset the card margins (no card raised) for the human
		if (player.getPlayerType() == Player.human) {
			for (int i = 0; i < 5; i++) {			
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardViews[player.playerId * 5 + i].getLayoutParams();
				lp.bottomMargin = 0;
				lp.topMargin = cardViewMargin;
				cardViews[player.playerId * 5 + i].setLayoutParams(lp);
			}
		} 
		
		// if auto sort enabled, then re-sort, and then redisplay
		// only for humans, and only when not already sorted
	    if( player.getPlayerType() == Player.human ) {
			// The sorted flag stops this method from calling itself without end, because the
			// delayed redraw below passes sorted = true.
			if ( ! sorted	&& settings.getAutoSortCards()) {
		    	player.playerHand.sortSelf();
		    	
				// recreate a Runnable for redisplay when sorted
		    	final boolean fShowCards = localDisplayFaceUp;
				redisplaySortedHand = new Runnable() {
					@Override
					public void run() {
							redrawPlayerCards(player, ANIMATE_NONE, fShowCards, true);
					}
				};
		
				if (handler == null) {
					handler = new Handler();
				} else {
					// This removes the Runnable just created, which was never posted, so an
					// earlier pending redraw is not cancelled by it.
					handler.removeCallbacks(redisplaySortedHand);
				}
				
				// respects speed of animation of card
				int pauseTime = 0;
				if(!settings.getAutoSortCardsInstantly()) {
					pauseTime = 700;
				}
				// The sorted redraw waits for the card animation to end, plus 700 ms unless
				// instant sorting is set; for example 500 + 700 = 1200 ms.
				handler.postDelayed(redisplaySortedHand, settings.getCardAnimationTime() + pauseTime);
			}
	    }
	}

	// when discard changes, redraw the visible discard area (and also turns the
	// arrow around the discard pile on or off)
	private void redrawDiscards() {
		ArrayList<Card> currentDiscards = deck.getCurrentDiscards();
		int discardSize = deck.currentDiscardSize();
		int point = 0;

		// discards are filled from the last view backwards
		for (int i = 0; i <= discardSize - 1; i++) {
			point = 4 - i;
			ivwDiscard[point].setImageResource(currentDiscards.get(i).getCardImageL());
			ivwDiscard[point].setVisibility(View.VISIBLE);
		}
		// The views left over, from 4 - discardSize down to 0, are emptied and hidden; with two
		// discards views 2, 1 and 0 are cleared.
		for (int i = 4 - discardSize; i >= 0; i--) {
			// hide this card
			ivwDiscard[i].setImageResource(R.drawable.empty);
			ivwDiscard[i].setVisibility(View.INVISIBLE);
		}

		// alert user there is a choice if more than one discarded card
		if (discardSize > 1) {
			findViewById(R.id.ivwRightTap).setVisibility(View.VISIBLE); 
		} else {
			findViewById(R.id.ivwRightTap).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void redrawCards(Player player, int animateDeal, Card cardTaken) {
	
		// a card taken from the discard pile is shown on the dummy before it moves
		if(cardTaken != null)
			ivwDiscardDummy.setImageResource(cardTaken.getCardImageL());
		redrawPlayerCards(player, animateDeal, settings.getDebugMode(), false);
	}
	
	public void redrawAllCards(int animateDeal) {
		for (int player = 0; player < settings.getNumberOfPlayers(); player++) {
			redrawPlayerCards(game.getPlayer(player), animateDeal, settings.getDebugMode(), false);
		}
		
		// then discard
		redrawDiscards();

	}

	// on assaf or yaniv flip all face up
	private void displayAllCards(Player[] players) {
		// show all players cards, except for player 0, who is already showing
		// cards
		for (int i = 1; i < settings.getNumberOfPlayers() && players[i] != null; i++) {
			redrawPlayerCards(players[i], ANIMATE_NONE, true, true);
		}
	}

	private void startGame() {
		
		try {
	        // On resume with a restored game the screen is redrawn from the saved state before
	        // play goes on; otherwise a new GameControl_2 is created.
	        if( inGame ) {
	        	// restart from previous point
	        	redrawAllCards(ANIMATE_NONE);
	        	game.continueGame();
	        } else {
	        	inGame = true;
	        	// start a brand new game
				game = new GameControl_2();
				game.startGame();
	        }
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			
			// The layout is set before super.onCreate, so views are there before the base class
			// and setViewPointers look them up.
			setContentView(R.layout.game);
	        super.onCreate(savedInstanceState);
	        setViewPointers();
	        settings = CurrentPreferences.getCurrentPreferences(getApplicationContext());
	        ScoringForScoreloop.initialise(getApplicationContext());
	        ((TextView) findViewById(R.id.tvwYanivAmountRequired)).setText("Yaniv Amount: " + String.valueOf(settings.getYanivAmount()));
	        
	        // now announce current skill level
			
			String[] level = getResources().getStringArray(R.array.preferences_CurrentSkillLevelText);
			// The skill level setting starts at 1 while the string array starts at 0, so level 1
			// reads element 0.
			MessageBuilder.buildMessage(this, findViewById(R.id.tvwSkillLevel), R.string.skillLevelPrefix, new String[] {level[settings.getCurrentSkillLevel()-1]});
			
			// set up admob
			final AdView adView = findViewById(R.id.adView);
			ApplicationControllerBase.adController.showHideAd(adView);
			
			// set up scoreloop
			scoreloopInit();
			
	       // set facebook
			facebookConnector = new FacebookConnector("YOUR_FACEBOOK_APP_ID", this, getApplicationContext(), new String[] {"publish_stream"});
	        sessionListener = new SessionListener(facebookConnector);
	        facebookConnector.addAuthListener(sessionListener);
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
	}
	
	@Override
	protected void onPause() {
		
		try {
			super.onPause();
			if( inGame ) {
				// cancel pending automated turn
				try {
					// Only an automated player has a pending turn to pause; a NullPointerException
					// here, with no current player, is ignored.
					if(!ZentaTia_2.getCurrentPlayer().isHuman())
						((AutomatedPlayer) ZentaTia_2.getCurrentPlayer()).pauseTurn();		
				} catch(NullPointerException avoidErrorWhenTesting) {}
				
				// A game that is running is saved on every pause; with no game running the old
				// save is deleted so it cannot be restored later.
				saveData();
			} else {
				clearSavedData();
			}
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
	}

	// a "reset" extra starts a new game; otherwise the saved game is restored
	// and continued if there is one
	@Override
	protected void onResume() {
		
		try {
			super.onResume();

	        boolean reset = false;
			Bundle bundle = getIntent().getExtras();
			thisActivity = this;

			if (bundle != null) {
				// The "reset" extra is removed after it is read, so a later resume of the same
				// Intent restores the game and does not start a new one.
				reset = bundle.getBoolean("reset");
				getIntent().removeExtra("reset");
			}
			
			if(reset) {
				inGame = false;
			} else {
				restoreData();
				if(inGame) {
					// clear any selected cards from previous game (after restoring game state!)
					game.getPlayer(0).playerHand.clearSelectedCards();
				}
				// The deck is fetched again after restoring, because the restore can change which
				// deck is current and this field must follow it.
				deck = Deck.getDeck();
			}
			
			// bottom line for onResume for Yaniv can be either start or continue
			startGame();
			
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // request code of the Facebook login activity
        if (requestCode == 32665) {
            facebookConnector.authorizeCallback(requestCode, resultCode, data);
        }
    }	

	private void restoreData() {
		FileInputStream restoreFile = null;
		try {
			restoreFile = openFileInput(STATE_SAVE_FILE_NAME);
			ObjectInput input = new ObjectInputStream(restoreFile);
	
			// get game object (retrieved all at once...)
			game = (GameControl_2)input.readObject(); 
			
			// get current score
			ScoringForScoreloop.setScore(input.readInt());
			// Every failure, a missing file included, leaves inGame false so a new game starts.
			inGame = game != null;
		} catch(FileNotFoundException expectThis) {
			inGame = false;
		} catch (Exception ex) {
			inGame = false;
		} finally {
			try {restoreFile.close();
			// The saved file is deleted once it has been read, so one save is restored only once.
			// If restoreFile is null, close throws first and the delete is skipped.
			super.clearSavedData();} catch (Exception alsoExpectThis) {inGame = false; }
		}
	}

	private void saveData() {
		FileOutputStream saveFile = null;
		try {
			saveFile = openFileOutput(STATE_SAVE_FILE_NAME, MODE_PRIVATE);
			ObjectOutput output = new ObjectOutputStream(saveFile);
			
			// preSave runs before the game is written, to get its state ready for serialization.
			game.preSave();

			output.writeObject(game);
			// put the current score
			output.writeInt(ScoringForScoreloop.getScore());
			
			// Closing the object stream flushes its buffer; the finally block then closes the file
			// stream a second time.
			output.close();
		} catch (Exception ex) {
			exceptionHandler(ex);
		} finally {
			try {saveFile.close();} catch (Exception ex) { exceptionHandler(ex); }
		}
	}
	
	private void finishGame() {
		inGame = false;
		// cancel any last minute AI
		if(ZentaTia_2.getCurrentPlayer() instanceof AutomatedPlayer)
			((AutomatedPlayer) ZentaTia_2.getCurrentPlayer()).pauseTurn();
		if( game != null ) 
			game.cancelGame();

		clearSavedData();

		finish();
	}
	
	// extend Yaniv with option menu items(from generic Yaniv)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.gameoptions, menu);
        
        menu.findItem(R.id.help_menu_item).setIntent(new Intent(this,
                YanivRulesActivity.class));

        menu.findItem(R.id.controls_menu_item).setIntent(new Intent(this,
                YanivControlsActivity.class));
        
        menu.findItem(R.id.settings_menu_item).setIntent(new Intent(this,
                PreferencesActivity.class).putExtra("FromMainMenu", false));
        
        menu.findItem(R.id.cancelgame_menu_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finishGame();
				return false;
			}});
        
        menu.findItem(R.id.currentscores_menu_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				game.showCurrentScores(true);
				return false;
			}});
		
		menu.findItem(R.id.reportproblem_menu_item).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				reportProblem();
				return false;
			}});
		
        return true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	// clears the last move message
	@Override
	public void clearLastMoveMessage() {
		tvwMoveMessage.setText("");
	}
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			facebookConnector.removeAuthListener(sessionListener);
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
	}
	
	/**
	 * The score is cut down to a whole number for display; 123.9 shows as 123.
	 */
	public void showCurrentScore(double currentScore) {
		((TextView) findViewById(R.id.tvwCurrentScore)).setText(String.valueOf((long) currentScore));
	}
	// ----------------------------------------------- SCORELOOP ----------------------------------------------- //
	
	private void scoreloopInit() {		
		// set up (one and only one) score observer!
		ApplicationControllerBase.scoreloopManager.setOnScoreSubmitObserver(this);
	}
	
	@Override
	public void requestControllerDidFail(RequestController requestController, Exception error) {
		// If the rank lookup fails, the Scoreloop message is skipped and the Facebook post goes
		// ahead.
		submitScore(SUBMIT_UPLOAD_TO_FB);
	}

	@Override
	public void requestControllerDidReceiveResponse(RequestController requestController) {
		// the rank lookup has finished
		this.requestController = requestController;
		
		// move to get SL score message
		submitScore(SUBMIT_BUILD_SL_MESSAGE_FOR_FB);
	}
	
	/**
	 * Runs the score upload stages: prompt, Scoreloop upload, Facebook login,
	 * Scoreloop rank lookup, Facebook post and the closing dialog.
	 */
	private void submitScore(int stage) {

		// The stages run in this order: prompt, Scoreloop upload, Facebook login, rank lookup,
		// building the message, Facebook post, closing dialog. Stages that wait for a callback end
		// with break; the others fall through on purpose.
		Log.d("Yaniv", "submitScore " + stage);

		switch(stage) {
		case SUBMIT_PROMPT:
			promptForScoreUpload();
			break;
			
		case SUBMIT_UPLOAD_TO_SL:
			// if not upload to SL, go straight to FB in case it's needed

			if (settings.getUploadToSL()) {

				// upload score to scoreloop
				Double scoreResult = Double.valueOf(ScoringForScoreloop.getScore());
				// The Scoreloop mode is the skill level minus 1, for the upload and the rank lookup.
				ApplicationControllerBase.scoreloopManager.onGamePlayEnded(scoreResult, settings.getCurrentSkillLevel()-1);
				// when finished, control will be passed back to onScoreSubmit

			} else { // go to FB, without doing anything for SL
				submitScore(SUBMIT_LOGIN_TO_FB);
			}
			break;

		case SUBMIT_LOGIN_TO_FB:
			if (settings.getUploadToFB()) {
				
				// If the user is not logged in, the chain stops here until SessionListener starts
				// the rank lookup after login.
				if(!loggedInToFB) {
					facebookConnector.login();
					// when finished, control will be passed back to 
		        	// SessionListener onAuthSucceed() or onAlreadyAuth(),
		        	// which call submitScore(SUBMIT_GET_HIGHSCORE_FROM_SL)
					break;
				}
			} else {
				submitScore(SUBMIT_FINISHED);
				break;
			}
			
			// NO BREAK ON PURPOSE HERE: already logged in, so get the high score
	
		case SUBMIT_GET_HIGHSCORE_FROM_SL:
		{	
			myScoresController = new ScoresController(this);
			myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
			myScoresController.setMode(settings.getCurrentSkillLevel()-1);
			myScoresController.setRangeLength(1);
			// Only one entry, the user's own, is asked for; the result comes back in
			// requestControllerDidReceiveResponse or requestControllerDidFail.
			myScoresController.loadRangeForUser(Session.getCurrentSession().getUser());		
		}
		break;

		case SUBMIT_BUILD_SL_MESSAGE_FOR_FB:
		{		
			if(settings.getUploadToSL()) {		
				List<Score> retrievedScores = myScoresController.getScores();
				// This uses the first score returned; with none the message is left out.
				if (!retrievedScores.isEmpty())
					slScoreMessage = "My best score is " + retrievedScores.get(0).getResult().intValue() + " and I am number " +
					retrievedScores.get(0).getRank().toString() + " in the world!";
			}
		}
		// NO BREAK ON PURPOSE (so we post to FB in any case, even if not uploading to SL)
	
		case SUBMIT_UPLOAD_TO_FB:
			
			// The login flag is reset after every post, so the next upload goes through login
			// again.
			loggedInToFB = false;
		    Bundle parameters = new Bundle();
		    parameters.putString("link", "https://market.android.com/details?id=com.example.games.yaniv.lite&feature=search_result");
		    parameters.putString("picture", "http://www.cardgames.example/images/launcher_yaniv.png");
		    parameters.putString("name", "YanivLite on Android");
		    parameters.putString("caption", "Can you beat my score?");
		    parameters.putString("description", "I scored " + ScoringForScoreloop.getScore() + " in YanivLite on Android at skill level " +
		    		getResources().getStringArray(R.array.preferences_CurrentSkillLevelText)[settings.getCurrentSkillLevel()-1] + ". " +
		    		slScoreMessage + " Can you beat my score?");
		    
		    try {
		    	Log.d("Yaniv", "Before post");
		    	// The flag is set before the post and cleared only on an IOException, so any other
		    	// exception leaves it true.
		    	uploadedToFB = true;
		        facebookConnector.postMessageOnWall(parameters);
		        Log.d("Yaniv", "after post");
		    } catch (IOException error) {
		    	Log.d("Yaniv", "Failed post");
		    	uploadedToFB = false;
		    }
			
			// NO BREAK ON PURPOSE HERE - BOTTOM LINE
	
		case SUBMIT_FINISHED:
			
			Log.d("Yaniv", "before posted dialog");
			finishedPostingDialog();
			break;
			
		}
	}

	// Scoreloop upload finished, continue with Facebook
	@Override
	public void onScoreSubmit(int status, Exception error) {
		// The upload counts as done only when the score was taken without an error.
		uploadedToSL = status == STATUS_SUCCESS_SCORE && error == null;
		submitScore(SUBMIT_LOGIN_TO_FB);
	}
	
	private void finishedPostingDialog() {
		Log.d("Yaniv", "finishedPostingDialog 1");
		// progressDialog is made only by the Yes button, so this step must come after it.
		progressDialog.dismiss();
		Log.d("Yaniv", "finishedPostingDialog 2");
		// With nothing uploaded the activity ends at once without a dialog.
		if (!uploadedToFB && !uploadedToSL) {
			Log.d("Yaniv", "finishedPostingDialog 4");
			finish();
			Log.d("Yaniv", "finishedPostingDialog 5");
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(R.string.uploadedScoreTitle);
			ScoringForScoreloop.addAssafedScore();
			
			if (uploadedToFB) {
				if (uploadedToSL) {
					alertDialog.setMessage(getString(R.string.uploadedToFacebookAndScoreloopMessage));
				} else {
					alertDialog.setMessage(getString(R.string.uploadedToFacebookMessage));
				}
			} else {
				alertDialog.setMessage(getString(R.string.uploadedToScoreloopMessage));
			}
			
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					try {
						alertDialog.dismiss();
						finish();
					}
					catch(Exception ex) {
						ex.printStackTrace();
						// don't do anything else
					}
				}});
			alertDialog.setCancelable(false);
			alertDialog.show();
			Log.d("Yaniv", "finishedPostingDialog 3");
		}
	}
	
	public void promptForScoreUpload() {
		final Dialog whatToUploadDialog = new Dialog(this);
		
		whatToUploadDialog.setTitle(R.string.uploadedScoreTitle);
		whatToUploadDialog.setContentView(R.layout.submitscoreprompt);
		whatToUploadDialog.setCancelable(false);
		
		((CheckBox) whatToUploadDialog.findViewById(R.id.ckbScoreloop)).setChecked(settings.getUploadToSL());
		((CheckBox) whatToUploadDialog.findViewById(R.id.ckbFacebook)).setChecked(settings.getUploadToFB());
		
		((CheckBox) whatToUploadDialog.findViewById(R.id.ckbScoreloop)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton ckBox, boolean isChecked) {
				settings.setUploadToSL(isChecked, true);
				// Yes is enabled only while at least one target is checked.
				whatToUploadDialog.findViewById(R.id.btnYes).setEnabled(isChecked || settings.getUploadToFB());
			}});

		((CheckBox) whatToUploadDialog.findViewById(R.id.ckbFacebook)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton ckBox, boolean isChecked) {
				settings.setUploadToFB(isChecked, true);
				whatToUploadDialog.findViewById(R.id.btnYes).setEnabled(isChecked || settings.getUploadToSL());
			}});
		
		whatToUploadDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The progress dialog is shown before the chain starts, so finishedPostingDialog
				// always has one to dismiss.
				YanivGameActivity.this.progressDialog = ProgressDialog.show(YanivGameActivity.this, "Working..", "Uploading Score", true, false);
				submitScore(SUBMIT_UPLOAD_TO_SL);
				whatToUploadDialog.dismiss();
			}});

		whatToUploadDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				whatToUploadDialog.dismiss();
				finish();
			}});
		
		whatToUploadDialog.show();
	}
	
	// ----------------------------------------------- INNER CLASSES ----------------------------------------------- //
	
	// create a move animation class
	final class MyAnimation implements Animation.AnimationListener {
		
		private ImageView animationSource;
		private ImageView animationTarget;
		private int cardResource;
		private int animationDuration;
		private int animationDelay;
		
		/**
		 * cardResource is the image the target shows once the moving card lands.
		 */
		MyAnimation(ImageView animationSource, ImageView animationTarget, int cardResource, int animationDuration, int animationDelay) {	
			this.animationSource = animationSource;
			this.animationTarget = animationTarget;
			this.cardResource = cardResource;
			this.animationDuration = animationDuration;
			this.animationDelay = animationDelay;
		}
		
		public void animate() {
			int[] sourceCoords = new int[2];
			int[] targetCoords = new int[2];
			
			animationSource.getLocationOnScreen(sourceCoords);
			animationTarget.getLocationOnScreen(targetCoords);
			
			int xDelta = targetCoords[0] - sourceCoords[0];
			int yDelta = targetCoords[1] - sourceCoords[1];
			
			// The move is relative to the source view, so the source itself travels while the
			// target is updated only at the end.
			TranslateAnimation cardDealingAnimation = new TranslateAnimation(0,xDelta,0,yDelta);
			
			cardDealingAnimation.setAnimationListener(this);
			cardDealingAnimation.setDuration(animationDuration);
			cardDealingAnimation.setStartOffset(animationDelay);
			
			animationSource.startAnimation(cardDealingAnimation);
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// set the card image at target ...
			animationTarget.setImageResource(cardResource);
			animationTarget.setVisibility(View.VISIBLE);
			
			inAnimation = false;
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			// do nothing
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
			// block input while the card moves
			inAnimation = true;
			// The discards are redrawn as the card leaves, so a card taken from the discard pile
			// is already gone from the pile while it moves.
			redrawDiscards();
		}
	}
	
	// inner class for facebook
	public class SessionListener extends FacebookConnector.SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {

		public SessionListener(FacebookConnector fbc) {
			fbc.super();
		}
		
        @Override
        public void onAuthSucceed() {
            loggedInToFB = true;
        	Log.d("Yaniv", "onAuthSucceed");
        	submitScore(SUBMIT_GET_HIGHSCORE_FROM_SL);
        }

        @Override
        public void onAuthFail(String error) {
        	settings.setUploadToFB(false, true);
			AlertDialog alertDialog = new AlertDialog.Builder(YanivGameActivity.this).create();
			alertDialog.setTitle(R.string.fbLoginError);
			ScoringForScoreloop.addAssafedScore();
			alertDialog.setMessage(error);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					try {
						alertDialog.dismiss();
						// the upload chain ends here, with what was uploaded before the login
						submitScore(SUBMIT_FINISHED);
					}
					catch(Exception ex) {
						ex.printStackTrace();
						// don't do anything else
					}
				}});
			alertDialog.setCancelable(false);
			alertDialog.show();
        }

        @Override
        public void onAlreadyAuth() {
            loggedInToFB = true;
        	Log.d("Yaniv", "onAlreadyAuth");
        	submitScore(SUBMIT_GET_HIGHSCORE_FROM_SL);
        }
		
		@Override
		public void onLogoutBegin() {
			// nothing to do here
		}

		@Override
		public void onLogoutFinish() {
			// nothing to do here
		}
    }

	// ----------------------------------------------- CALLBACKS ----------------------------------------------- //
	
	// DisplayRequestsNotifiers
	
    @Override
    public void announceReshuffle() {
    	
    	try {
			Context context = getApplicationContext();
			CharSequence text = getString(R.string.message_reshufflingCards);
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		    toast.show();
    	} catch(Exception ex) {
			exceptionHandler(ex);
		}
    }

    @Override
    public void declareAssaf(Player yanivPlayer, ArrayList<Player> assafPlayers) {
    	try {
			game.inHand = false;
			// The first player in the Assaf list is taken as the winner for the next hand.
			game.setPreviousWinner(assafPlayers.get(0));
			game.handOverAssaf(yanivPlayer, assafPlayers);
			
			displayAllCards(game.getPlayers());
			
	        boolean assafByHuman = false;
	        for (int i = 0; i < assafPlayers.size(); i++) {
	            if (assafPlayers.get(i).getPlayerType() == Player.human) {
	            	assafByHuman = true;
					ScoringForScoreloop.addAssafScore();
	            	break;
	            }
	        }
	
	        String assafPlayersString = "";
	        // Names are joined only for one to three players; with more the string stays empty.
	        switch (assafPlayers.size()) {
	        case 1:
	        	assafPlayersString = assafPlayers.get(0).playerName;
	        	break;
	        case 2:
	        	assafPlayersString = assafPlayers.get(0).playerName + getString(R.string.message_and) + assafPlayers.get(1).playerName;
	        	break;
	        case 3:
	        	assafPlayersString = assafPlayers.get(0).playerName + ", " + assafPlayers.get(1).playerName + getString(R.string.message_and) + assafPlayers.get(2).playerName;
	        	break;
	        }
	        previousWinner = assafPlayers.get(0);

	        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	        alertDialog.setTitle(R.string.assaf);
	        
		    String buttonText;
	        if(yanivPlayer.isHuman()) {
				// When the human declared Yaniv and lost, the Assafed score is applied.
				ScoringForScoreloop.addAssafedScore();
	        	alertDialog.setMessage(MessageBuilder.buildMessage(this, R.string.message_youDeclaredYanivButLost, new String[] {
	        			String.valueOf(yanivPlayer.playerHand.handValue), 
	        			assafPlayersString,
	        			String.valueOf(assafPlayers.get(0).playerHand.handValue)}));
	        	buttonText = getString(R.string.sadFace);
	        } else {
	            int messageId;
		        if(assafByHuman) {
		        	if(assafPlayers.size() == 1)
		        		messageId = R.string.message_youDeclaredAssafAlone;
		        	else
		        		messageId = R.string.message_youAndOthersDeclaredAssaf;
		       	    buttonText = getString(R.string.happyFace);
	        	} else {
	        		messageId = R.string.message_othersDeclaredAssafed;
			       			
	        		buttonText = getString(R.string.neutralFace);
	        	}
	            alertDialog.setMessage(MessageBuilder.buildMessage(this, messageId, new String[] {
					yanivPlayer.getPlayerName(), String.valueOf(yanivPlayer.playerHand.handValue), 
					assafPlayersString,
					String.valueOf(assafPlayers.get(0).playerHand.handValue)}));
	        }
	        
	        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, final int which) {
	              try {
					alertDialog.dismiss();
					showCurrentScores(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}});
	        alertDialog.setCancelable(false);
	        alertDialog.show();
	        
    	} catch(Exception ex) {
			exceptionHandler(ex);
		}
    }
    
    @Override
    public void declareYaniv(Player player) {

    	try {
	        game.inHand = false;
	        game.setPreviousWinner(player);
			game.handOverYaniv(player);
			
			// last time display all cards
	        displayAllCards(game.getPlayers());
	
			// thisActivity is set in onResume, so it can only be used after the first resume.
			final AlertDialog alertDialog = new AlertDialog.Builder(thisActivity).create();
			String buttonText;
	
	        if (player.isHuman()) {
	        	alertDialog.setTitle(R.string.yaniv);
				alertDialog.setMessage(MessageBuilder.buildMessage(thisActivity, R.string.message_youDeclaredYaniv, 
												new String[] {String.valueOf(player.playerHand.handValue)}));
	            buttonText = getString(R.string.happyFace);
	            ScoringForScoreloop.addYanivScore();
	        }
	        else {
	        	alertDialog.setTitle(R.string.yaniv);
				alertDialog.setMessage(MessageBuilder.buildMessage(thisActivity, R.string.message_otherDeclaredYaniv, 
						new String[] {player.getPlayerName(), String.valueOf(player.playerHand.handValue)}));
	            buttonText = getString(R.string.sadFace);
	        }
            // add point difference
	        ScoringForScoreloop.addPointDifferenceScore(game.getPlayers());

			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					try {
						showCurrentScores(false);
					}
					catch(Exception ex) {
						exceptionHandler(ex);
					}
				}});
			alertDialog.setCancelable(false);
			alertDialog.show();

			previousWinner = player;
		} catch(Exception ex) {
			exceptionHandler(ex);
		}
    }
    
    // game over: reset the upload flags and offer the score upload
    public void endGame() {
    	
    	settings.getUploadScore();
    	
    	inGame  = false;
		uploadedToFB = false;
		uploadedToSL = false;
		
		submitScore(SUBMIT_PROMPT);
    }
    
    private void showCurrentScores(boolean inHand) throws Exception {    	
    	game.showCurrentScores(inHand);
    }

    @Override
    public void displayPlayerAction(String message) {
    	tvwMoveMessage.setText(message);
    }
    
    @Override
    public void showHideYaniv(int visibility) {
    	btnYaniv.setVisibility(visibility);
    	// Clicks are allowed only while the button shows; a click also turns them off until it is
    	// shown again.
    	yanivListenerEnabled = visibility == View.VISIBLE;
    }    

    @Override
    public void showHideRightTap(int visibility) {
    	ivwRightTap.setVisibility(visibility);
    }
    
    @Override
    public void showHideCont(int visibility) {
    	btnNext.setVisibility(visibility);
    	contListenerEnabled = visibility == View.VISIBLE;
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	// lock in portrait orientation
		super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private static final long serialVersionUID = 6597212088019282794L;
	public static CurrentPreferences settings;

	private SessionListener sessionListener;

    private void setViewPointers() {
    	cardViews[0] = findViewById(R.id.ivwCard00);
    	cardViews[1] = findViewById(R.id.ivwCard01);
    	cardViews[2] = findViewById(R.id.ivwCard02);
    	cardViews[3] = findViewById(R.id.ivwCard03);
    	cardViews[4] = findViewById(R.id.ivwCard04);
    	cardViews[5] = findViewById(R.id.ivwCard05);
    	cardViews[6] = findViewById(R.id.ivwCard06);
    	cardViews[7] = findViewById(R.id.ivwCard07);
    	cardViews[8] = findViewById(R.id.ivwCard08);
    	cardViews[9] = findViewById(R.id.ivwCard09);
    	cardViews[10] = findViewById(R.id.ivwCard10);
    	cardViews[11] = findViewById(R.id.ivwCard11);
    	cardViews[12] = findViewById(R.id.ivwCard12);
    	cardViews[13] = findViewById(R.id.ivwCard13);
    	cardViews[14] = findViewById(R.id.ivwCard14);
    	cardViews[15] = findViewById(R.id.ivwCard15);
    	cardViews[16] = findViewById(R.id.ivwCard16);
    	cardViews[17] = findViewById(R.id.ivwCard17);
    	cardViews[18] = findViewById(R.id.ivwCard18);
    	cardViews[19] = findViewById(R.id.ivwCard19);
		ivwDeck = findViewById(R.id.ivwDeck);
		ivwDeckDummy = findViewById(R.id.ivwDeckDummy);
    	ivwDiscard[0] = findViewById(R.id.ivwDiscard0);
    	ivwDiscard[1] = findViewById(R.id.ivwDiscard1);
    	ivwDiscard[2] = findViewById(R.id.ivwDiscard2);
    	ivwDiscard[3] = findViewById(R.id.ivwDiscard3);
    	ivwDiscard[4] = findViewById(R.id.ivwDiscard4);
    	ivwDiscardDummy = findViewById(R.id.ivwDiscardDummy);
		btnYaniv = findViewById(R.id.btnYaniv);
		btnNext = findViewById(R.id.btnNext);
    	ivwRightTap = findViewById(R.id.ivwRightTap);
    	tvwMoveMessage = findViewById(R.id.tvwMoveMessage);
    	tvwMoveMessage.setSelected(true);	// in order to have the marquee here 

    	ivwDeck.setImageResource(R.drawable.b1fvl);
    	ivwDeckDummy.setImageResource(R.drawable.b1fvl);
		
    	for(int i=0; i<cardViews.length; i++) {
    		cardViews[i].setOnClickListener(lsn_cardViews_onClick);
    	}
    	
    	ivwDeck.setOnClickListener(lsn_vwDeck_onClick);
    	
    	ivwDiscard[0].setOnClickListener(lsn_vwDiscard_onClick);
    	ivwDiscard[1].setOnClickListener(lsn_vwDiscard_onClick);
    	ivwDiscard[2].setOnClickListener(lsn_vwDiscard_onClick);
    	ivwDiscard[3].setOnClickListener(lsn_vwDiscard_onClick);
    	ivwDiscard[4].setOnClickListener(lsn_vwDiscard_onClick);

    	btnYaniv.setOnClickListener(lsn_btnYaniv_onClick);
    	btnNext.setOnClickListener(lsn_btnNext_onClick);
    	
    	ivwRightTap.setOnClickListener(lsn_vwRightTap_onClick);
    }
    
    private static Player getCurrentPlayer() {
    	return ZentaTia_2.getCurrentPlayer();
    }

    private View.OnClickListener lsn_cardViews_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// find the index of the clicked card view
				int i=0;
				while(cardViews[i] != v) i++;
				
				if (getCurrentPlayer().isHuman()) {
					((HumanPlayer) getCurrentPlayer()).selectDeselectCard(i);
			
					// swap top and bottom margins to raise or lower the selected card
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardViews[i].getLayoutParams();
					int temp = lp.bottomMargin;
					lp.bottomMargin = lp.topMargin;
					lp.topMargin = temp;
					cardViews[i].setLayoutParams(lp);
				} else {
					// otherwise, only allowed for mullaslapdown
					if(settings.getAllowMullaSlapdown() && game.getPlayer(0).getNextPlayer() == getCurrentPlayer()) { 	
						((HumanPlayer) game.getPlayer(0)).selectDeselectCard(i);
						// A Mulla slap down may happen only on the turn of the player after the
						// human; if it is refused, mullaSlapDown drops the selection.
						game.getPlayer(0).mullaSlapDown();
					}
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};
    
    private View.OnClickListener lsn_vwDeck_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (getCurrentPlayer().isHuman() && ! inAnimation) {
					getCurrentPlayer().discardAndPickupFromDeck();
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};

    private View.OnClickListener lsn_vwDiscard_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Game logic should disallow selecting from discard if there are selected cards in hand
				if (getCurrentPlayer().isHuman() && ! inAnimation) {
					getCurrentPlayer().discardAndPickupFromDiscard(0);
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};

	private View.OnClickListener lsn_vwRightTap_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Game logic should disallow selecting from discard if there are selected cards in hand
				if (getCurrentPlayer().isHuman() && ! inAnimation) {
					// The right tap takes the card at the other end of the available discards, so
					// it is the last index, not 0.
					getCurrentPlayer().discardAndPickupFromDiscard(deck.availableDiscardSize()-1);
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};

	private View.OnClickListener lsn_btnYaniv_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (yanivListenerEnabled && ! inAnimation) {
					yanivListenerEnabled = false;	// disable further yaniv clicks until re-enabled
					getCurrentPlayer().yaniv();
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};

	private View.OnClickListener lsn_btnNext_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (contListenerEnabled && ! inAnimation) {
					contListenerEnabled = false;	// disable after a continue click until game re-enables it
					getCurrentPlayer().doTurn();
				}
			} catch(Exception ex) {
				exceptionHandler(ex);
			}
		}
	};

}

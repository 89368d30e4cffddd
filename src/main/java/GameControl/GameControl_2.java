package GameControl;

import AlveTix.Deck;

import ZentaTia.ZentaTia_2;

import PlayerControl.AutomatedPlayer;
import PlayerControl.AutomatedPlayerLevel1;
import PlayerControl.AutomatedPlayerLevel2;
import PlayerControl.AutomatedPlayerLevel3;
import PlayerControl.HumanPlayer;
import PlayerControl.Player;

import android.app.Dialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import ui.ApplicationControllerBase;

import static ui.YanivGameActivity.thisActivity;

import util.DBAdaptor;
import util.MessageBuilder;
import util.ScoringForScoreloop;

import galnevel.pkg.CurrentPreferences;
import galnevel.pkg.R;

/**
 * Controller for the game.<br>
 * Manages all interfaces between the different activities in this game, and
 * between the actual code and the user interface.
 * 
 */
public class GameControl_2 implements Serializable {

	private static final long serialVersionUID = -1223788546109850295L;
	/**
	 * The hand that is being played.
	 */
	protected ZentaTia_2 hand;

	/**
	 * Flag to indicate whether the game is current being played or interrupted.
	 */
	public boolean inHand = false;
	/**
	 * Array of the player of a game.<br>
	 * The first player is always the human player.
	 */
	Player[] players = new Player[4];
	/**
	 * Flag to determine whether player won all hands.
	 */
	private boolean wonAllHands = true;
	/**
	 * Flag to determine whether player lost all hands.
	 */
	private boolean lostAllHands = true;
	/**
	 * The previous hand winner.<br>
	 * This player will start the next hand.
	 */
	Player previousWinner;
	/**
	 * The player that will start the next hand.
	 */
	Player startingPlayer;
	/**
	 * Flag to indicate whether the game is over.
	 */
	public boolean gameOver;
	transient DBAdaptor dbAdaptor;
	private CurrentPreferences preferences;
	int startingPlayerId;

	/**
	 * Creates a new instance of <code>GameControl</code> and clears the
	 * stored scores.
	 */
	public GameControl_2() {
		// The field is transient, so it is not restored with the object; every method that touches
		// the database recreates it when it is null.
		if (dbAdaptor == null)
			dbAdaptor = new DBAdaptor(thisActivity);
		dbAdaptor.open();
		// Clearing the stored scores here means each new controller starts a fresh score table, so
		// the totals read in showCurrentScores cover only this game.
		dbAdaptor.clearScores();
		dbAdaptor.close();
		preferences = CurrentPreferences.getCurrentPreferences(thisActivity);
	}

    private AutomatedPlayer newAutomatedPlayer(int playerId,String name)
    {
        AutomatedPlayer ap=null;
        // Skill levels other than 1, 2 or 3 leave the result null, and the caller then links a
        // null player into the turn order.
        switch(preferences.getCurrentSkillLevel())
        {
            case 1:
                ap=new AutomatedPlayerLevel1(playerId,name);
                break;
            case 2:
                ap=new AutomatedPlayerLevel2(playerId,name);
                break;
            case 3:
                ap=new AutomatedPlayerLevel3(playerId, name);
                break;
        }
        return ap;
    }

    /**
     * Handles the game start.<br>
     * Begins a game with the different agents and sets up the order among
     * players.
     */
    public void startGame() {
        ScoringForScoreloop.resetScore();
        thisActivity.showHideYaniv(View.INVISIBLE);
        thisActivity.showHideCont(View.INVISIBLE);
        thisActivity.showHideRightTap(View.INVISIBLE);


        players[0] = new HumanPlayer(0, thisActivity.getString(R.string.you));
        startingPlayer=players[0];


		// Ids given to automated players differ by count: with two players the opponent has id 2
		// but sits at index 1, while with three or four players id equals index. The score columns
		// follow the ids, so the two-player table uses player0 and player2.
		switch (preferences.getNumberOfPlayers()) {
		case 2:
			players[1] = newAutomatedPlayer(2,thisActivity.getString(R.string.player2));
			players[0].setNextPlayer(players[1]);
			players[1].setNextPlayer(players[0]);
			// Because the id is 2 and not 1, the opponent of a two-player game is matched by id
			// instead of by indexing players.
			if (previousWinner != null && previousWinner.playerId == 2)
				startingPlayer = players[1];
			break;
		case 3:
			players[1] = newAutomatedPlayer(1,thisActivity.getString(R.string.player2));
			players[2] = newAutomatedPlayer(2,thisActivity.getString(R.string.player3));
			players[0].setNextPlayer(players[1]);
			players[1].setNextPlayer(players[2]);
			players[2].setNextPlayer(players[0]);
			if (previousWinner != null)
				startingPlayer = players[previousWinner.playerId];
			break;
		case 4:
            players[1] = newAutomatedPlayer(1,thisActivity.getString(R.string.player2));
            players[2] = newAutomatedPlayer(2,thisActivity.getString(R.string.player3));
            players[3] = newAutomatedPlayer(3,thisActivity.getString(R.string.player4));
			players[0].setNextPlayer(players[1]);
			players[1].setNextPlayer(players[2]);
			players[2].setNextPlayer(players[3]);
			players[3].setNextPlayer(players[0]);
			if (previousWinner != null)
				startingPlayer = players[previousWinner.playerId];
			break;
		}
		// Clearing the winner makes startHand pick a random starter, so the starter chosen above
		// is overwritten for the first hand.
		previousWinner = null;
        thisActivity.clearLastMoveMessage();
		
		startHand();
		
    }

	/**
	 * Displays the scores to the user.<br>
	 * When a player has reached the game end score, the winners are announced
	 * and the game is ended once the user confirms.
	 * 
	 * @see #endGame(boolean)
	 */
	public void showCurrentScores(final boolean inHand) {
		try {
			
			// A new adaptor is created on every call, replacing any existing one, and it is closed
			// only after the dialog is shown.
			dbAdaptor = new DBAdaptor(thisActivity);
			dbAdaptor.open();
			Cursor c = dbAdaptor.getScores();
			Cursor totals = dbAdaptor.getTotalScores();
			thisActivity.startManagingCursor(c);
			thisActivity.startManagingCursor(totals);
			final Dialog dialog = new Dialog(thisActivity,
					android.R.style.Theme_Dialog);
			dialog.setContentView(R.layout.scores);
			@SuppressWarnings("deprecation")
			ListView lvw = dialog.getWindow().findViewById(
					R.id.lvwScores);

			LayoutInflater inflater = thisActivity.getLayoutInflater();

			View footerView = inflater.inflate(R.layout.playerscorestotals,
					null);

			// The totals cursor is expected to hold exactly one row; with no rows the getInt calls
			// throw and the catch below swallows it, so no dialog appears.
			totals.moveToFirst();
			((TextView)footerView.findViewById(R.id.tvwPlayer0Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player0Total"))));
			dialog.<TextView> findViewById(R.id.tvwPlayer0Name).setText(
					players[0].playerName);
			boolean wonByHuman=false;
			AdView adView=dialog.findViewById(R.id.adViewScores);
            ApplicationControllerBase.adController.showHideAd(adView);

            switch (preferences.getNumberOfPlayers()) {
			case 2:
				((TextView)footerView.findViewById(R.id.tvwPlayer2Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player2Total"))));
				lvw.addFooterView(footerView);
				dialog.<TextView> findViewById(R.id.tvwPlayer2Name).setText(
						players[1].playerName);
				lvw.setAdapter(new SimpleCursorAdapter(thisActivity,
						R.layout.playerscoresrow, c, new String[] { "_id",
								"player0Score", "player2Score" }, new int[] {
								R.id.tvwGameNumber, R.id.tvwPlayer0Score,
								R.id.tvwPlayer2Score }));
				break;
			case 3:
				((TextView)footerView.findViewById(R.id.tvwPlayer1Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player1Total"))));
				((TextView)footerView.findViewById(R.id.tvwPlayer2Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player2Total"))));

				
				lvw.addFooterView(footerView);				
				dialog.<TextView> findViewById(R.id.tvwPlayer1Name).setText(
						players[1].playerName);
				dialog.<TextView> findViewById(R.id.tvwPlayer2Name).setText(
						players[2].playerName);
				lvw.setAdapter(new SimpleCursorAdapter(thisActivity,
						R.layout.playerscoresrow, c, new String[] { "_id",
								"player0Score", "player1Score", "player2Score" },
								new int[] { R.id.tvwGameNumber,
								R.id.tvwPlayer0Score, R.id.tvwPlayer1Score, R.id.tvwPlayer2Score } ));
				
				
				break;
			case 4:


				((TextView)footerView.findViewById(R.id.tvwPlayer1Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player1Total"))));
				((TextView)footerView.findViewById(R.id.tvwPlayer2Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player2Total"))));
				((TextView)footerView.findViewById(R.id.tvwPlayer3Total)).setText(String.valueOf(totals.getInt(totals.getColumnIndex("player3Total"))));
				
				lvw.addFooterView(footerView);
				dialog.<TextView> findViewById(R.id.tvwPlayer1Name).setText(
						players[1].playerName);
				dialog.<TextView> findViewById(R.id.tvwPlayer2Name).setText(
						players[2].playerName);
				dialog.<TextView> findViewById(R.id.tvwPlayer3Name).setText(
						players[3].playerName);

				lvw.setAdapter(new SimpleCursorAdapter(
						thisActivity,
						R.layout.playerscoresrow,
						c,
						new String[] { "_id", "player0Score", "player1Score",
								"player2Score", "player3Score" },
						new int[] { R.id.tvwGameNumber, R.id.tvwPlayer0Score,
								R.id.tvwPlayer1Score, R.id.tvwPlayer2Score,
								R.id.tvwPlayer3Score }));

				break;
			}
            // All four total columns are read even in games with fewer players, so the totals
            // query has to return every column; a seat not in the game totals zero.
            int[] playerTotals = new int[4];
            gameOver = false;

			final int gameEndScore = preferences.getGameEndScore();
			totals.moveToFirst();
			playerTotals[0] = totals.getInt(totals.getColumnIndex("player0Total"));
			playerTotals[1] = totals.getInt(totals.getColumnIndex("player1Total"));
			playerTotals[2] = totals.getInt(totals.getColumnIndex("player2Total"));
			playerTotals[3] = totals.getInt(totals.getColumnIndex("player3Total"));
            int lowestScore=totals.getInt(totals.getColumnIndex("lowestScore"));
            int highestScore=totals.getInt(totals.getColumnIndex("highestScore"));
			// The game ends only once the highest total reaches the end score; the winners are the
			// players whose total equals the lowest.
			if (highestScore >= gameEndScore) {
				int current = 0;
				// One winner slot per seat, so a four-way tie at the lowest score is named too.
				final String[] winners = new String[4];
				String winner="";
				for (Player player : players) {
					// Totals are kept by player id, and in a two-player game the computer (id 2)
					// sits at index 1; seats not in the game are null.
					if (player != null && playerTotals[player.getPlayerId()] == lowestScore) {
						winners[current] = player.getPlayerName();
						if (player.isHuman()) {
							wonByHuman = true;
							// This is called once per human winner; only players[0] is human, so
							// it runs at most once.
							ScoringForScoreloop.addWinningScore();
						}
						current = current + 1;
					}
				}
				switch (current) {
				case 1:
					winner=winners[0];
					break;
				case 2:
					winner=winners[0]+thisActivity.getString(R.string.message_and)+winners[1];
					break;
				case 3:
					winner=winners[0] +", "+winners[1]+thisActivity.getString(R.string.message_and)+winners[2]; 
					break;
				case 4:
					winner=winners[0] +", "+winners[1]+", "+winners[2]+thisActivity.getString(R.string.message_and)+winners[3];
					break;
				}
				String message;
				if (wonByHuman) {
                    if (current == 1)
                        message = thisActivity.getString(R.string.message_gameOverYouWonAlone);
                    else
                    {
                        message= MessageBuilder.buildMessage(thisActivity,
                                R.string.message_gameOverYouWithOthers, new String[]{winner});
                    }
                } else {
                    if (current == 1)
                    {
                        message= MessageBuilder.buildMessage(thisActivity,
                                R.string.message_gameOverOtherWon, new String[]{winner});
                    }
                    else
                    {
                    message = MessageBuilder.buildMessage(thisActivity,
                            R.string.message_gameOverOthersWon, new String[]{winner});
                    }
				}

				dialog.<TextView> findViewById(R.id.tvwGameOver).setText(
						message);
				dialog.<TextView> findViewById(R.id.tvwGameOver).setVisibility(View.VISIBLE);
				gameOver = true;
			}
			dialog.setTitle("Scores");
			// Handling the OK button
			Button okButton = dialog.findViewById(R.id.btnOK);

			// The listener needs a final copy, since wonByHuman is reassigned inside the method.
			final boolean wonByHumanFinal=wonByHuman;
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// gameOver is a field that is read when the button is pressed, not when the
					// listener is created, so a later call can change what this dialog does.
					if (gameOver) {
						endGame(wonByHumanFinal);

					} else if (!inHand) {
						startHand();
					}
				}

			});
			// The dialog cannot be cancelled, so the game moves on only through the OK button.
			dialog.setCancelable(false);
			dialog.show();
			dbAdaptor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the index of the currently playing player so that it can start
	 * again when the game is continued.<br>
	 * To be used when suspending application or when refreshing the activity
	 * upon display orientation changes.
	 */
	public void preSave() {
		// The current player's index in players, which continueGame reads back; in a two-player
		// game the computer has id 2 but index 1.
		startingPlayerId = Arrays.asList(players).indexOf(ZentaTia_2.getCurrentPlayer());
	}

	/**
	 * Ends the game: records the result in the database and lets the
	 * activity end the game.
	 * 
	 * @param wonByHuman
	 *            True if player won the game, False otherwise
	 */
	public void endGame(boolean wonByHuman) {
		if (dbAdaptor == null)
			dbAdaptor = new DBAdaptor(thisActivity);

		dbAdaptor.open();
		dbAdaptor.gameOver(wonByHuman, wonAllHands, lostAllHands);
		dbAdaptor.close();
		thisActivity.endGame();
	}

	/**
	 * Called when the current active game is cancelled.<br>
	 * Records the cancellation in the db.
	 */
	public void cancelGame() {
		if (dbAdaptor == null)
			dbAdaptor = new DBAdaptor(thisActivity);
		dbAdaptor.open();
		dbAdaptor.gameCancelled();
		dbAdaptor.close();
	}

	/**
	 * Continues a game that was set on a pause.<br>
	 * To be used in case of loaded saved game.
	 */
	public void continueGame() {
		startingPlayer = players[startingPlayerId];
		thisActivity.showHideYaniv(View.INVISIBLE);
        thisActivity.showHideRightTap(View.INVISIBLE);
		if (startingPlayer == null)
			startingPlayer = players[0];
		// The continue control stays as it was for an automated starter and is hidden only for the
		// human.
		if (startingPlayer.isHuman())
			thisActivity.showHideCont(View.INVISIBLE);
		ZentaTia_2.setCurrentPlayer(startingPlayer);
		if (inHand) {
			hand.continueHand();	
		} else {
			startHand();
		}
	}

	/**
	 * Starts a new hand, begun by the previous winner or, if there is none,
	 * by a randomly chosen player.
	 */
	public void startHand() {

		if (previousWinner != null) {
			startingPlayer = previousWinner;
		} else {
			// A random starter is drawn from the first numberOfPlayers slots, which the setup in
			// startGame has filled.
			startingPlayer = players[new Random().nextInt(preferences.getNumberOfPlayers())];
		}
		hand = new ZentaTia_2(startingPlayer, players);
		// Players are reset after the hand is built and before it starts, so the hand constructor
		// must not depend on state that reset clears.
		for (int i = 0; i < preferences.getNumberOfPlayers(); i++)
			players[i].reset();
		thisActivity.showHideYaniv(View.INVISIBLE);
		thisActivity.showHideRightTap(View.INVISIBLE);
		thisActivity.showHideCont(View.INVISIBLE);
		inHand = true;
		hand.startHand();
	}

	public Player[] getPlayers() {
		return players;
	}

	public Player getPlayer(int i) {
		return players[i];
	}

	public void setPreviousWinner(Player previousWinner) {
		this.previousWinner = previousWinner;
	}

	public void handOverAssaf(Player yanivPlayer, ArrayList<Player> winners) {

		// The first winner in the list starts the next hand, so the list must not be empty.
		previousWinner = winners.get(0);
		boolean humanWinner = false;
		// When the player calling Yaniv is the human and is beaten by Assaf, that counts as a lost
		// hand whoever won.
		if (yanivPlayer.isHuman()) {

			wonAllHands = false;
			hand.lostHandToAssaf();
		} else {

			// When an automated player called Yaniv, the hand counts as the human's win only if
			// the human is among the winners.
			for (int i = 0; i < winners.size(); i++) {
				if (winners.get(i).isHuman())
					humanWinner = true;
			}
			if (humanWinner) {
				lostAllHands = false;
				hand.wonHandByAssaf();
				
			} else {
				wonAllHands = false;
				hand.lostHandToYaniv();
			}
		}
	}

	public void handOverYaniv(Player winner) {
		if (winner.isHuman()) {
			lostAllHands = false;
			hand.wonHandByYaniv();
		} else {
			wonAllHands = false;
			hand.lostHandToYaniv();
		}

	}

	/**
	 * Builds an HTML-style diagnostic string from the deck, the hand, each present player and the
	 * starting player.
	 */
	public String getCrashData() {
		String errorMessage = "";

		errorMessage += (Deck.getDeck().getCrashData());
		if (hand != null)
			errorMessage += (ZentaTia_2.getCrashData());
		for (int i = 0; i < preferences.getNumberOfPlayers(); i++) {
			if (players[i] != null)
				errorMessage += (players[i].getCrashData());
		}
		if (startingPlayer != null)
			errorMessage += ("<BR>Starting Player = " + startingPlayer
					.getPlayerName());
		return errorMessage;
	}

}

/*
 * Records three scored hands with DBAdaptor, then reads back the running totals and the per-hand
 * rows. The player helper adds one card to a player, so calling it again on the same player adds
 * to that hand.
 */
package util;

import static org.junit.Assert.assertEquals;

import PlayerControl.AutomatedPlayerLevel1;
import PlayerControl.HumanPlayer;
import PlayerControl.Player;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.YanivGameActivity;

import galnevel.pkg.CurrentPreferences;

@RunWith(RobolectricTestRunner.class)
public class DBAdaptorTest {

	private static Player player(Player player, int handValue) {
		player.addCard(new AlveTix.Card(0, handValue), false);
		return player;
	}

	@Test
	public void totalsAddUpByPlayerIdAndLowestAndHighestCountOnlyThePlayersInTheGame() {
		// No activity runs here, so the static settings are set directly before the players and
		// adaptor are built.
		YanivGameActivity.settings = CurrentPreferences.getCurrentPreferences(RuntimeEnvironment.getApplication());
		Player human = player(new HumanPlayer(0, "You"), 9), computer = player(new AutomatedPlayerLevel1(2, "Player 2"), 4);
		DBAdaptor dbAdaptor = new DBAdaptor(RuntimeEnvironment.getApplication()).open();
		// Starts from empty so the totals count only these hands.
		dbAdaptor.clearScores();

		dbAdaptor.addScoresAssaf(new ArrayList<Player>(Arrays.asList(computer)), human, new ArrayList<Player>());
		dbAdaptor.addScoresYaniv(computer, new ArrayList<Player>(Arrays.asList(human)));

		Cursor totals = dbAdaptor.getTotalScores();
		totals.moveToFirst();
		// The Assafed human takes 9 plus 30, then 9 more as the loser of the computer's Yaniv.
		assertEquals(39 + 9, totals.getInt(totals.getColumnIndex("player0Total")));
		assertEquals(0, totals.getInt(totals.getColumnIndex("player2Total")));
		assertEquals(0, totals.getInt(totals.getColumnIndex("player1Total")));
		// Player 1 is not in the game, so its zero total isn't counted; the lowest 0 is the
		// computer's and the highest 48 is the human's.
		assertEquals(0, totals.getInt(totals.getColumnIndex("lowestScore")));
		assertEquals(48, totals.getInt(totals.getColumnIndex("highestScore")));

		// The computer's hand becomes 4 + 6 = 10, which it takes as loser, so the lowest becomes
		// 10.
		dbAdaptor.addScoresYaniv(human, new ArrayList<Player>(Arrays.asList(player(computer, 6))));
		totals = dbAdaptor.getTotalScores();
		totals.moveToFirst();
		assertEquals(10, totals.getInt(totals.getColumnIndex("lowestScore")));
		Cursor scores = dbAdaptor.getScores();
		assertEquals(3, scores.getCount());
		scores.moveToLast();
		assertEquals(3, scores.getInt(0));
	}
}

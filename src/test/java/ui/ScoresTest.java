/*
 * Robolectric tests of the scores dialog and of the end of a game. handWonBy gives one player a
 * single ace and every other player 50 points, lets that player call Yaniv, closes the result
 * alert and returns the scores dialog. The tests play two hands in a row and check the listed
 * rows, totals, names and the game-over line. assertReadable measures the real layout.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ui.GameFixture.CLUBS;
import static ui.GameFixture.DIAMONDS;
import static ui.GameFixture.HEARTS;
import static ui.GameFixture.SPADES;

import AlveTix.Card;

import PlayerControl.Player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import galnevel.pkg.R;

/**
 * Native graphics and a fixed 360 by 640 dp mdpi screen make line counts and positions real,
 * repeatable measurements.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ScoresTest {

	/**
	 * Indexed by column; a two-player game uses columns 0 and 2, the same as its seats.
	 */
	private static final int[] NAMES = {R.id.tvwPlayer0Name, R.id.tvwPlayer1Name, R.id.tvwPlayer2Name, R.id.tvwPlayer3Name};
	private static final int[] SCORES = {R.id.tvwPlayer0Score, R.id.tvwPlayer1Score, R.id.tvwPlayer2Score, R.id.tvwPlayer3Score};
	private static final int[] TOTALS = {R.id.tvwPlayer0Total, R.id.tvwPlayer1Total, R.id.tvwPlayer2Total, R.id.tvwPlayer3Total};

	private YanivGameActivity activity;

	private static void giveFifty(Player player) {
		// King, king, queen, queen and jack make 50 points, as the listed scores show.
		GameFixture.giveHand(player, new Card(CLUBS, 13), new Card(DIAMONDS, 13), new Card(HEARTS, 12),
				new Card(SPADES, 12), new Card(CLUBS, 11));
	}

	/**
	 * The caller holds an ace, every other player 50 points; the caller calls Yaniv and the result
	 * dialog is closed. Leaves the scores dialog open.
	 */
	private Dialog handWonBy(Player caller) {
		for (Player player : activity.game.getPlayers())
			if (player != null)
				giveFifty(player);
		// Replaces the 50-point hand the loop above gave the caller.
		GameFixture.giveHand(caller, new Card(SPADES, 1));
		GameFixture.turnOf(caller);
		// The human calls with the Yaniv button; a computer calls by itself after its one-second
		// pause.
		if (caller.isHuman())
			GameFixture.tap(activity.btnYaniv);
		else
			GameFixture.idleFor(1000);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		// Closing the result alert is what brings up the scores dialog.
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameFixture.idle();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Two hands won by the human: each row holds the hand number and a score under each player
	 * of the game, the totals are below.
	 */
	private void assertTwoHandsListed(int players, int... columns) {
		activity = GameFixture.startGame(players).get();
		GameFixture.tap(handWonBy(GameFixture.human(activity)).findViewById(R.id.btnOK));
		Dialog scores = handWonBy(GameFixture.human(activity));

		ListView list = scores.findViewById(R.id.lvwScores);
		// Two hand rows and one totals row.
		assertEquals(2 + 1, list.getAdapter().getCount());
		for (int hand = 0; hand < 2; hand++) {
			View row = list.getAdapter().getView(hand, null, list);
			assertEquals(String.valueOf(hand + 1), text(row, R.id.tvwGameNumber));
			// The human won both hands and scored 0 in each.
			assertEquals("0", text(row, R.id.tvwPlayer0Score));
			for (int column : columns)
				assertEquals("50", text(row, SCORES[column]));
		}
		for (int column : columns) {
			// Each loser's total is 50 + 50 = 100.
			assertEquals("100", text(scores.getWindow().getDecorView(), TOTALS[column]));
		}
		// The first computer column is named Player 2: column 2 in a two-player game, column 1
		// with three or four players.
		assertEquals("Player 2", text(scores.getWindow().getDecorView(), NAMES[columns[0]]));
		assertReadable(scores, 0);
		assertReadable(scores, columns);
	}

	private static int left(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location[0];
	}

	/**
	 * As laid out on the screen, each shown name, score and total takes one line, and the scores
	 * and the total stand under their player's name.
	 */
	private static void assertReadable(Dialog scores, int... columns) {
		ListView list = scores.findViewById(R.id.lvwScores);
		// All three rows must be laid out as children, which needs the fixed screen size.
		assertEquals(2 + 1, list.getChildCount());
		for (int column : columns) {
			TextView name = scores.findViewById(NAMES[column]);
			assertEquals(name.getText().toString(), 1, name.getLineCount());
			for (int row = 0; row < list.getChildCount(); row++) {
				// Rows 0 and 1 hold hand scores, and row 2 holds the totals.
				TextView cell = list.getChildAt(row).findViewById(row < 2 ? SCORES[column] : TOTALS[column]);
				assertEquals(1, cell.getLineCount());
				// Comparing left edges in window coordinates checks that each cell stands under
				// its name.
				assertEquals(left(name), left(cell));
			}
		}
	}

	@Test
	public void twoPlayersScoreInColumnsZeroAndTwo() {
		// 250 keeps two 100-point totals short of the end score, so the game goes on.
		GameFixture.setting("GameEndScore", 250);
		assertTwoHandsListed(2, 2);
	}

	@Test
	public void threePlayersScoreInColumnsZeroToTwo() {
		GameFixture.setting("GameEndScore", 250);
		assertTwoHandsListed(3, 1, 2);
	}

	@Test
	public void fourPlayersScoreInColumnsZeroToThree() {
		GameFixture.setting("GameEndScore", 250);
		assertTwoHandsListed(4, 1, 2, 3);
	}

	@Test
	public void theGameEndsAtTheEndScoreAndTheLowestTotalWins() {
		// With 100, the first hand leaves the others at 50 and the second brings them to 100,
		// which ends the game.
		GameFixture.setting("GameEndScore", 100);
		activity = GameFixture.startGame(3).get();
		Dialog scores = handWonBy(GameFixture.human(activity));
		assertEquals(View.GONE, scores.findViewById(R.id.tvwGameOver).getVisibility());
		GameFixture.tap(scores.findViewById(R.id.btnOK));

		scores = handWonBy(GameFixture.human(activity));
		assertEquals(View.VISIBLE, scores.findViewById(R.id.tvwGameOver).getVisibility());
		assertEquals("Game over: you won!", text(scores.getWindow().getDecorView(), R.id.tvwGameOver));
		assertEquals(1, ((TextView) scores.findViewById(R.id.tvwGameOver)).getLineCount());
	}

	@Test
	public void aComputerWinsATwoPlayerGame() {
		GameFixture.setting("GameEndScore", 100);
		activity = GameFixture.startGame(2).get();
		Player computer = activity.game.getPlayer(1);
		GameFixture.tap(handWonBy(computer).findViewById(R.id.btnOK));

		Dialog scores = handWonBy(computer);
		assertEquals("Game over: Player 2 won.", text(scores.getWindow().getDecorView(), R.id.tvwGameOver));
		GameFixture.tap(scores.findViewById(R.id.btnOK));
		// The human reached 100 while the computer scored 0 twice; after OK the screen is no
		// longer in a game.
		assertFalse(activity.inGame);
	}
}

/*
 * Plays single hands of a three-player game, setting hands and turns through GameFixture. Each
 * test checks the Yaniv button, the result dialog's message, or the score table that opens after
 * it. The computers get high hands before each test, so the hands a test sets are the low ones. A
 * flow goes: tap Yaniv or let a computer call, close the result dialog with closeResultDialog,
 * then read the latest dialog for totals.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static ui.GameFixture.CLUBS;
import static ui.GameFixture.DIAMONDS;
import static ui.GameFixture.HEARTS;
import static ui.GameFixture.SPADES;

import AlveTix.Card;

import PlayerControl.Player;

import ZentaTia.ZentaTia_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class YanivTest {

	private YanivGameActivity activity;
	private Player human;

	@Before
	public void threePlayers() {
		activity = GameFixture.startGame(3).get();
		human = GameFixture.human(activity);
		GameFixture.giveComputersHighHands(activity);
	}

	/**
	 * The result dialog's message, after its button is tapped.
	 */
	private String closeResultDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		String message = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles after OK so the score dialog it leads to is the latest dialog when the caller
		// looks.
		GameFixture.idle();
		return message;
	}

	private String score() {
		return ((TextView) activity.findViewById(R.id.tvwCurrentScore)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theYanivButtonShowsOnlyWhenTheHandMayCall() {
		GameFixture.giveHand(human, new Card(CLUBS, 7), new Card(CLUBS, 9));
		GameFixture.turnOf(human);
		// A 16-point hand may not call Yaniv, but a 7-point one may, as the next check shows.
		assertEquals(View.INVISIBLE, activity.btnYaniv.getVisibility());

		GameFixture.giveHand(human, new Card(CLUBS, 7));
		GameFixture.turnOf(human);
		assertEquals(View.VISIBLE, activity.btnYaniv.getVisibility());
	}

	@Test
	public void theHumansYanivScoresTheHandAndOkStartsTheNext() {
		GameFixture.giveHand(human, new Card(CLUBS, 1), new Card(DIAMONDS, 2));
		GameFixture.turnOf(human);
		GameFixture.tap(activity.btnYaniv);

		assertEquals("You called Yaniv with 3 points and won the hand.", closeResultDialog("Yaniv!"));
		// the leaderboard score: 100 for the Yaniv, 2 for each point the others hold above the human
		assertEquals("260", score());
		Dialog scores = ShadowDialog.getLatestDialog();
		assertEquals("You", text(scores, R.id.tvwPlayer0Name));
		assertEquals("0", text(scores, R.id.tvwPlayer0Total));
		assertEquals("43", text(scores, R.id.tvwPlayer1Total));
		assertEquals("43", text(scores, R.id.tvwPlayer2Total));

		GameFixture.tap(scores.findViewById(R.id.btnOK));
		// After OK the human holds five cards again and, having won, moves first.
		assertEquals(5, human.playerHand.getNumberOfCards());
		assertSame(human, ZentaTia_2.getCurrentPlayer());
	}

	@Test
	public void aLowerHandAssafsTheHumansYaniv() {
		Player second = activity.game.getPlayer(1);
		GameFixture.giveHand(second, new Card(SPADES, 1), new Card(HEARTS, 1));
		GameFixture.giveHand(human, new Card(CLUBS, 5));
		GameFixture.turnOf(human);
		GameFixture.tap(activity.btnYaniv);

		assertEquals("You called Yaniv with 5 points, but Player 2 Assafed you with 2 points.", closeResultDialog("Assaf!"));
		// The Assafed caller pays: 35 is the 5 points held plus 30. The Assafer's total stays 0,
		// and the Assafer plays first next.
		assertEquals("-100", score());
		Dialog scores = ShadowDialog.getLatestDialog();
		assertEquals("35", text(scores, R.id.tvwPlayer0Total));
		assertEquals("0", text(scores, R.id.tvwPlayer1Total));
		GameFixture.tap(scores.findViewById(R.id.btnOK));
		assertSame(second, ZentaTia_2.getCurrentPlayer());
	}

	@Test
	public void aComputerCallsYanivOnItsTurn() {
		Player third = activity.game.getPlayer(2);
		GameFixture.giveHand(human, new Card(CLUBS, 13), new Card(CLUBS, 12));
		GameFixture.giveHand(third, new Card(SPADES, 3), new Card(HEARTS, 2));
		GameFixture.turnOf(third);
		// Advances the main looper's clock by a second so the computer's turn, run from the
		// looper, plays.
		GameFixture.idleFor(1000);

		assertEquals("Player 3 called Yaniv with 5 points and won the hand.", closeResultDialog("Yaniv!"));
		// The human's king and queen count 10 each, so the loser's total is 20.
		assertEquals("20", text(ShadowDialog.getLatestDialog(), R.id.tvwPlayer0Total));
	}

	@Test
	public void theHumanAssafsAComputersYaniv() {
		Player third = activity.game.getPlayer(2);
		GameFixture.giveHand(human, new Card(CLUBS, 4));
		GameFixture.giveHand(third, new Card(SPADES, 3), new Card(HEARTS, 2));
		GameFixture.turnOf(third);
		GameFixture.idleFor(1000);

		assertEquals("Player 3 called Yaniv with 5 points, and you Assafed with 4 points!", closeResultDialog("Assaf!"));
		// The Assafed computer takes 5 plus 30; the human, holding less, adds nothing.
		assertEquals("35", text(ShadowDialog.getLatestDialog(), R.id.tvwPlayer2Total));
		assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.tvwPlayer0Total));
	}
}

/*
 * Robolectric tests for a computer player's turn in a two-player game. The setup gives the
 * computer a high hand and then the turn. Each test lets the move happen either by waiting out the
 * pause or by tapping Next, and assertMoved checks the same end state both ways.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import PlayerControl.Player;

import ZentaTia.ZentaTia_2;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComputerTurnTest {

	private YanivGameActivity activity;
	private Player computer;

	@Before
	public void computersTurn() {
		activity = GameFixture.startGame(2).get();
		computer = activity.game.getPlayer(1);
		// No computer can call Yaniv with these cards, so its move is a plain discard.
		GameFixture.giveComputersHighHands(activity);
		GameFixture.turnOf(computer);
	}

	private void assertMoved() {
		assertSame(GameFixture.human(activity), ZentaTia_2.getCurrentPlayer());
		// It discards the king of clubs and takes one card, so the hand stays at five.
		assertEquals(5, computer.playerHand.getNumberOfCards());
		assertEquals("[K\u2663]", AlveTix.Deck.getDeck().getCurrentDiscardsAsString());
		String message = activity.tvwMoveMessage.getText().toString();
		assertTrue(message, message.startsWith("Player 2 discarded [K\u2663] and took from the "));
		assertEquals(View.INVISIBLE, activity.btnNext.getVisibility());
	}

	@Test
	public void theComputerMovesAfterThePauseFromTheSettings() {
		assertEquals(View.VISIBLE, activity.btnNext.getVisibility());
		assertEquals(View.INVISIBLE, activity.btnYaniv.getVisibility());

		// The move is due at 1000 ms; at 999 the computer still holds the turn.
		GameFixture.idleFor(999);
		assertSame(computer, ZentaTia_2.getCurrentPlayer());
		GameFixture.idleFor(1);
		assertMoved();
	}

	@Test
	public void theContinueButtonMakesTheComputerMoveAtOnce() {
		GameFixture.tap(activity.btnNext);

		assertMoved();
	}
}

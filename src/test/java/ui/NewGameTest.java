/*
 * Robolectric tests of the table right after dealing for two, three and four players. assertDealt
 * checks which of the four seats of five card views are shown. It also checks that the human's
 * cards are face up, that each computer's first view shows the back, and that the discard pile
 * starts with one card in slot 4.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import AlveTix.Card;
import AlveTix.Deck;

import PlayerControl.Player;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

	/**
	 * Every seat of the game holds five cards, the others none; the human's are face up.
	 */
	private static void assertDealt(YanivGameActivity activity, int... seats) {
		boolean[] dealt = new boolean[4];
		for (int seat : seats)
			dealt[seat] = true;
		for (int view = 0; view < 20; view++)
			assertEquals("card view " + view, dealt[view / 5] ? View.VISIBLE : View.GONE, activity.cardViews[view].getVisibility());
		Card[] hand = GameFixture.human(activity).playerHand.getCardsAsArray();
		for (int i = 0; i < 5; i++)
			assertEquals(hand[i].getCardImageL(), shadowOf(activity.cardViews[i].getDrawable()).getCreatedFromResId());
		for (Player player : activity.game.getPlayers())
			if (player != null && !player.isHuman())
				assertEquals(R.drawable.b1fv, shadowOf(activity.cardViews[player.playerId * 5].getDrawable()).getCreatedFromResId());
		// One card starts the pile, in slot 4, and slot 3 stays hidden.
		assertEquals(1, Deck.getDeck().currentDiscardSize());
		assertEquals(Deck.getDeck().getCurrentDiscards().get(0).getCardImageL(),
				shadowOf(activity.ivwDiscard[4].getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, activity.ivwDiscard[3].getVisibility());
	}

	@Test
	public void twoPlayersSitAtTheBottomAndTheTop() {
		YanivGameActivity activity = GameFixture.startGame(2).get();

		assertDealt(activity, 0, 2);
		// In a two-player game the computer is player 1 but sits at seat 2, the top, and there is
		// no player 2.
		assertEquals(2, activity.game.getPlayer(1).playerId);
		assertNull(activity.game.getPlayer(2));
	}

	@Test
	public void threePlayersSitAtTheBottomLeftAndTop() {
		assertDealt(GameFixture.startGame(3).get(), 0, 1, 2);
	}

	@Test
	public void fourPlayersFillTheTable() {
		YanivGameActivity activity = GameFixture.startGame(4).get();

		assertDealt(activity, 0, 1, 2, 3);
		// This test writes neither setting, so these lines show the values the game reads without
		// them.
		assertEquals("Yaniv Amount: 7", ((TextView) activity.findViewById(R.id.tvwYanivAmountRequired)).getText().toString());
		assertEquals("Skill level: Intermediate", ((TextView) activity.findViewById(R.id.tvwSkillLevel)).getText().toString());
	}
}

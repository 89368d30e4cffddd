/*
 * Robolectric tests for the human's turn in a three-player game, driven by taps on the card, deck
 * and discard views. The setup gives the computers high hands and the human a fixed hand with a
 * pair of fives, redraws the table and hands the turn to the human, so every test starts from
 * known cards. viewOf maps a card to its view through its place in the hand, and putOnDiscardPile
 * lays a new pile and redraws it.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.GameFixture.CLUBS;
import static ui.GameFixture.DIAMONDS;
import static ui.GameFixture.HEARTS;
import static ui.GameFixture.SPADES;

import AlveTix.Card;
import AlveTix.Deck;

import PlayerControl.Player;

import ZentaTia.ZentaTia_2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class HumanTurnTest {

	private YanivGameActivity activity;
	private Player human;
	private final Card fiveOfClubs = new Card(CLUBS, 5), fiveOfDiamonds = new Card(DIAMONDS, 5), kingOfSpades = new Card(SPADES, 13);

	@Before
	public void humanHoldsAPairOfFives() {
		activity = GameFixture.startGame(3).get();
		human = GameFixture.human(activity);
		GameFixture.giveComputersHighHands(activity);
		// The hand order matters, because viewOf finds each card's view by its index in this hand.
		GameFixture.giveHand(human, fiveOfClubs, new Card(HEARTS, 12), kingOfSpades, fiveOfDiamonds, new Card(CLUBS, 9));
		activity.redrawAllCards(YanivGameActivity.ANIMATE_NONE);
		// Two seconds of idle time let the main-looper tasks queued by the redraw run before the
		// turn begins.
		GameFixture.idleFor(2000);
		GameFixture.turnOf(human);
	}

	private View viewOf(Card card) {
		return activity.cardViews[human.playerHand.getCards().indexOf(card)];
	}

	private void putOnDiscardPile(Card... cards) {
		// Arrays.asList gives a fixed-size list, so the cards are copied into an ArrayList before
		// being handed to the deck.
		Deck.getDeck().discard(new ArrayList<Card>(Arrays.asList(cards)));
		activity.redrawAllCards(YanivGameActivity.ANIMATE_NONE);
		GameFixture.idleFor(2000);
	}

	@Test
	public void tappingACardRaisesItAndTappingAgainLowersIt() {
		View five = viewOf(fiveOfClubs);
		// A card at rest sits lowered by a top margin; a tap moves that margin to the bottom,
		// which raises the card.
		int margin = ((RelativeLayout.LayoutParams) five.getLayoutParams()).topMargin;
		assertTrue(margin > 0);

		GameFixture.tap(five);
		assertEquals(0, ((RelativeLayout.LayoutParams) five.getLayoutParams()).topMargin);
		assertEquals(margin, ((RelativeLayout.LayoutParams) five.getLayoutParams()).bottomMargin);

		GameFixture.tap(five);
		assertEquals(margin, ((RelativeLayout.LayoutParams) five.getLayoutParams()).topMargin);
		assertEquals(0, ((RelativeLayout.LayoutParams) five.getLayoutParams()).bottomMargin);
	}

	@Test
	public void aPairDiscardedOnTheDeckTakesTheDecksCard() {
		GameFixture.tap(viewOf(fiveOfClubs));
		GameFixture.tap(viewOf(fiveOfDiamonds));
		GameFixture.tap(activity.ivwDeck);

		// Two fives go out and one deck card comes in: 5 - 2 + 1 = 4.
		assertEquals(4, human.playerHand.getNumberOfCards());
		assertFalse(human.playerHand.getCards().contains(fiveOfClubs));
		assertEquals(Arrays.asList(fiveOfClubs, fiveOfDiamonds), Deck.getDeck().getCurrentDiscards());
		// The pile fills its views from slot 4 down: the first card discarded shows in slot 4, the
		// second in slot 3.
		assertEquals(fiveOfClubs.getCardImageL(), shadowOf(activity.ivwDiscard[4].getDrawable()).getCreatedFromResId());
		assertEquals(fiveOfDiamonds.getCardImageL(), shadowOf(activity.ivwDiscard[3].getDrawable()).getCreatedFromResId());
		assertSame(human.getNextPlayer(), ZentaTia_2.getCurrentPlayer());
		// the leaderboard score: 10 points a card squared
		assertEquals("40", ((TextView) activity.findViewById(R.id.tvwCurrentScore)).getText().toString());
	}

	@Test
	public void nothingOrAMixedPairSelectedMovesNothing() {
		// The test taps the deck with nothing selected, then selects a five and a king together
		// and taps the deck and the pile; none of these moves a card or passes the turn.
		GameFixture.tap(activity.ivwDeck);
		GameFixture.tap(viewOf(fiveOfClubs));
		GameFixture.tap(viewOf(kingOfSpades));
		GameFixture.tap(activity.ivwDeck);
		GameFixture.tap(activity.ivwDiscard[4]);

		assertEquals(5, human.playerHand.getNumberOfCards());
		assertTrue(human.playerHand.getCards().contains(fiveOfClubs));
		assertSame(human, ZentaTia_2.getCurrentPlayer());
	}

	@Test
	public void theDiscardPileGivesItsFirstCardAndTheRightTapItsLast() {
		Card seven = new Card(HEARTS, 7), eight = new Card(HEARTS, 8), nine = new Card(HEARTS, 9);
		putOnDiscardPile(seven, eight, nine);
		assertEquals(View.VISIBLE, activity.ivwRightTap.getVisibility());

		GameFixture.tap(viewOf(kingOfSpades));
		// Slot 4 of the pile gives the seven, its first card, and the king replaces the whole
		// pile.
		GameFixture.tap(activity.ivwDiscard[4]);
		assertTrue(human.playerHand.getCards().contains(seven));
		assertEquals(Arrays.asList(kingOfSpades), Deck.getDeck().getCurrentDiscards());

		// Taking from the pile ended the turn, so the human gets it back and the pile is laid
		// again.
		GameFixture.turnOf(human);
		putOnDiscardPile(seven, eight, nine);
		GameFixture.tap(viewOf(fiveOfClubs));
		GameFixture.tap(activity.ivwRightTap);
		assertTrue(human.playerHand.getCards().contains(nine));
		assertFalse(human.playerHand.getCards().contains(fiveOfClubs));
	}
}

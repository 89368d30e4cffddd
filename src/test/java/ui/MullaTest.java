/*
 * Robolectric tests of laying down a card of the just-discarded rank out of turn. A helper stores
 * the AllowMullaSlapdown setting before starting a two-player game and gives the human a hand with
 * two fives. It then discards one five and draws from the deck, which hands the turn to the
 * computer. Each test taps one card and checks the hand and the pile.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.GameFixture.CLUBS;
import static ui.GameFixture.DIAMONDS;
import static ui.GameFixture.HEARTS;
import static ui.GameFixture.SPADES;

import AlveTix.Card;
import AlveTix.Deck;

import PlayerControl.Player;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MullaTest {

	private YanivGameActivity activity;
	private Player human;
	private final Card fiveOfClubs = new Card(CLUBS, 5), fiveOfDiamonds = new Card(DIAMONDS, 5), kingOfSpades = new Card(SPADES, 13);

	/**
	 * The human discards a five and takes from the deck; the next player's turn begins.
	 */
	private void humanDiscardsAFiveFromTheDeck(boolean mullaAllowed) {
		GameFixture.setting("AllowMullaSlapdown", mullaAllowed);
		activity = GameFixture.startGame(2).get();
		human = GameFixture.human(activity);
		GameFixture.giveComputersHighHands(activity);
		GameFixture.giveHand(human, fiveOfClubs, fiveOfDiamonds, kingOfSpades, new Card(HEARTS, 12), new Card(CLUBS, 9));
		GameFixture.turnOf(human);
		tap(fiveOfClubs);
		GameFixture.tap(activity.ivwDeck);
	}

	private void tap(Card card) {
		// The human's views come first, so a card's index in the hand is its view's index.
		GameFixture.tap(activity.cardViews[human.playerHand.getCards().indexOf(card)]);
	}

	@Test
	public void aCardOfTheDiscardedRankIsLaidDownOnTheNextTurn() {
		humanDiscardsAFiveFromTheDeck(true);
		tap(fiveOfDiamonds);

		// After the discard and the draw the hand is back at five; laying down the second five
		// leaves four and makes it the whole pile.
		assertEquals(4, human.playerHand.getNumberOfCards());
		assertEquals(Arrays.asList(fiveOfDiamonds), Deck.getDeck().getCurrentDiscards());
	}

	@Test
	public void anotherRankIsRefusedAndLeavesNothingSelected() {
		humanDiscardsAFiveFromTheDeck(true);
		tap(kingOfSpades);

		assertEquals(5, human.playerHand.getNumberOfCards());
		assertTrue(human.playerHand.getSelectedCards().isEmpty());
		assertEquals(Arrays.asList(fiveOfClubs), Deck.getDeck().getCurrentDiscards());
	}

	@Test
	public void withoutTheSettingNothingIsLaidDown() {
		humanDiscardsAFiveFromTheDeck(false);
		tap(fiveOfDiamonds);

		assertEquals(5, human.playerHand.getNumberOfCards());
		assertEquals(Arrays.asList(fiveOfClubs), Deck.getDeck().getCurrentDiscards());
	}
}

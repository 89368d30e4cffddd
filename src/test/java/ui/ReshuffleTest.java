/*
 * Robolectric tests for a deck drawn empty in a two-player game. The helper lets the human discard
 * a chosen card and draw, then pulls the rest of the deck off. Tapping Next then forces the
 * computer's move at once, and that move must reshuffle the discards into a new deck.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static ui.GameFixture.CLUBS;
import static ui.GameFixture.DIAMONDS;
import static ui.GameFixture.HEARTS;
import static ui.GameFixture.SPADES;

import AlveTix.Card;
import AlveTix.Deck;

import PlayerControl.Player;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReshuffleTest {

	/**
	 * The human discards this card and takes from the deck, which is then drawn empty.
	 */
	private static void humanDiscardsAndTheDeckRunsOut(YanivGameActivity activity, Card discard) {
		Player human = GameFixture.human(activity);
		// Adding the card first gives the human six cards, so this card can be discarded whatever
		// was dealt.
		human.addCard(discard, false);
		GameFixture.turnOf(human);
		GameFixture.tap(activity.cardViews[human.playerHand.getCards().indexOf(discard)]);
		GameFixture.tap(activity.ivwDeck);
		// 54 cards: 11 dealt, 1 taken by the human
		for (int card = 0; card < 42; card++)
			Deck.getDeck().nextCard();
	}

	@Test
	public void anEmptyDeckIsReshuffledFromTheDiscardsWithAToast() {
		YanivGameActivity activity = GameFixture.startGame(2).get();
		Player computer = activity.game.getPlayer(1);
		GameFixture.giveComputersHighHands(activity);
		humanDiscardsAndTheDeckRunsOut(activity, new Card(SPADES, 13));

		GameFixture.tap(activity.btnNext);

		assertEquals("Reshuffling the discards into the deck", ShadowToast.getTextOfLatestToast());
		// The computer discards one card and draws one from the reshuffled deck, keeping five.
		assertEquals(5, computer.playerHand.getNumberOfCards());
	}

	@Test
	public void anExpertComputerWeighsALowDiscardWithTheDeckEmpty() {
		GameFixture.setting("CurrentSkillLevel", 3);
		YanivGameActivity activity = GameFixture.startGame(2).get();
		Player computer = activity.game.getPlayer(1);
		// The expert holds only a pair of kings, and the ace of hearts will be on the pile.
		GameFixture.giveHand(computer, new Card(CLUBS, 13), new Card(DIAMONDS, 13));
		Card aceOfHearts = new Card(HEARTS, 1);
		humanDiscardsAndTheDeckRunsOut(activity, aceOfHearts);

		GameFixture.tap(activity.btnNext);

		// Its move leaves the ace as its only card: both kings went out and the ace came in.
		assertEquals(Arrays.asList(aceOfHearts), computer.playerHand.getCards());
	}

	@Test
	public void aCardTakenFromTheDiscardPileDoesNotComeBackInTheReshuffle() {
		YanivGameActivity activity = GameFixture.startGame(2).get();
		Player human = GameFixture.human(activity), computer = activity.game.getPlayer(1);
		GameFixture.giveComputersHighHands(activity);
		Card kingOfSpades = new Card(SPADES, 13), sevenOfHearts = new Card(HEARTS, 7);
		human.addCard(kingOfSpades, false);
		GameFixture.turnOf(human);
		Deck.getDeck().discard(new ArrayList<Card>(Arrays.asList(sevenOfHearts)));
		GameFixture.tap(activity.cardViews[human.playerHand.getCards().indexOf(kingOfSpades)]);
		// The human discards the king and takes the seven from the pile, so nothing was drawn from
		// the deck: 54 - 11 = 43 cards are pulled off next.
		GameFixture.tap(activity.ivwDiscard[4]);
		for (int card = 0; card < 43; card++)
			Deck.getDeck().nextCard();

		GameFixture.tap(activity.btnNext);

		assertTrue(human.playerHand.getCards().contains(sevenOfHearts));
		assertFalse(computer.playerHand.getCards().contains(sevenOfHearts));
		// The seven is in the human's hand, so the reshuffled deck cannot deal that same object.
		assertNotSame(sevenOfHearts, Deck.getDeck().nextCard());
	}
}

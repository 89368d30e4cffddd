/*
 * Checks the card and hand rules through the real classes under Robolectric: pack size and jokers,
 * card values and ace twins, which selections a human may discard with jokers placed into runs,
 * and what a level 3 computer hand discards and takes. Deck.getDeck() hands out one shared deck,
 * so each test or helper sets up the deck or discard it needs before use.
 */
package ZentaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import AlveTix.Card;
import AlveTix.Deck;
import AlveTix.Discards;

import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.YanivGameActivity;

import galnevel.pkg.CurrentPreferences;

@RunWith(RobolectricTestRunner.class)
public class HandRulesTest {

	/**
	 * Suit numbers in the order Card uses them, clubs 0 up to spades 3.
	 */
	private static final int CLUBS = 0, DIAMONDS = 1, HEARTS = 2, SPADES = 3;

	@Before
	public void settings() {
		// CurrentPreferences reads SharedPreferences on every getter call, so a value written
		// later, as deal does, takes effect at once.
		YanivGameActivity.settings = CurrentPreferences.getCurrentPreferences(RuntimeEnvironment.getApplication());
	}

	private static List<Card> deal(int decks) {
		// commit rather than apply, so the setting is stored before initialiseDeck runs; it goes
		// in as a string because CurrentPreferences parses NumberOfDecks from a string.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("NumberOfDecks", String.valueOf(decks)).commit();
		Deck.getDeck().initialiseDeck();
		List<Card> cards = new ArrayList<Card>();
		// 54 per pack: 52 cards and two jokers, as the first test checks.
		for (int i = 0; i < 54 * decks; i++)
			cards.add(Deck.getDeck().nextCard());
		return cards;
	}

	private static int jokers(List<Card> cards) {
		int jokers = 0;
		for (Card card : cards)
			if (card.isJoker)
				jokers++;
		return jokers;
	}

	@Test
	public void onePackHoldsFiftyFourCardsAndTwoPacksTwiceThat() {
		List<Card> pack = deal(1);
		// Card does not override equals or hashCode, so the set counts distinct objects; 54 means
		// no card object was handed out twice.
		assertEquals(54, new HashSet<Card>(pack).size());
		assertEquals(2, jokers(pack));

		List<Card> twoPacks = deal(2);
		assertEquals(108, new HashSet<Card>(twoPacks).size());
		assertEquals(4, jokers(twoPacks));

		// a peek leaves the top card where it was
		Deck.getDeck().initialiseDeck();
		Card top = Deck.getDeck().peek();
		assertSame(top, Deck.getDeck().nextCard());
	}

	@Test
	public void cardsAreWorthTheirNumberFacesTenAndJokersNothing() {
		Card ace = new Card(SPADES, 1);
		assertEquals(1, ace.getCardValue());
		// The ace's twin has rank 14 but is still worth 1, since getCardValue checks for rank 14
		// before taking the minimum with 10.
		assertEquals(1, ace.equivalentAceHigh.getCardValue());
		assertEquals(14, ace.equivalentAceHigh.getCardRank());
		assertEquals(7, new Card(HEARTS, 7).getCardValue());
		assertEquals(10, new Card(CLUBS, 10).getCardValue());
		assertEquals(10, new Card(DIAMONDS, 13).getCardValue());
		assertEquals(0, new Card(0, 0).getCardValue());
		assertTrue(new Card(HEARTS, 6).immediatelyFollows(new Card(HEARTS, 7)));
		assertFalse(new Card(HEARTS, 6).immediatelyFollows(new Card(SPADES, 7)));
	}

	/**
	 * Whether the human's selection of all these cards may be discarded.
	 */
	private static boolean humanMayDiscard(Card... cards) {
		// Each card is added and then its index toggled once, so every card ends up selected
		// before checkSelectedCards rules on the whole selection.
		PlayerHandHuman hand = new PlayerHandHuman();
		for (int i = 0; i < cards.length; i++) {
			hand.addCard(cards[i], false);
			hand.selectDeselectCard(i);
		}
		return hand.checkSelectedCards();
	}

	@Test
	public void theHumanMayDiscardASetOrAOneSuitRunOfThree() {
		assertTrue(humanMayDiscard(new Card(CLUBS, 7), new Card(DIAMONDS, 7), new Card(HEARTS, 7)));
		assertTrue(humanMayDiscard(new Card(HEARTS, 5), new Card(HEARTS, 3), new Card(HEARTS, 4)));
		assertTrue(humanMayDiscard(new Card(SPADES, 1), new Card(SPADES, 2), new Card(SPADES, 3)));
		// Queen, king and ace pass, so the ace may also stand above the king.
		assertTrue(humanMayDiscard(new Card(SPADES, 12), new Card(SPADES, 13), new Card(SPADES, 1)));
		assertFalse(humanMayDiscard(new Card(CLUBS, 5), new Card(CLUBS, 6)));
		assertFalse(humanMayDiscard(new Card(HEARTS, 3), new Card(HEARTS, 4), new Card(CLUBS, 5)));
		assertFalse(humanMayDiscard(new Card(HEARTS, 3), new Card(HEARTS, 4), new Card(HEARTS, 7)));
	}

	@Test
	public void aJokerFillsTheGapOrTheEndOfARun() {
		Card gap = new Card(0, 0), end = new Card(0, 0);
		assertTrue(humanMayDiscard(new Card(HEARTS, 3), gap, new Card(HEARTS, 5)));
		// The check writes the rank the joker stands for into the joker itself, so it can be read
		// back afterwards.
		assertEquals(4, gap.getCardRank());
		assertTrue(humanMayDiscard(new Card(HEARTS, 3), new Card(HEARTS, 4), end));
		// With 3 and 4 selected, the joker goes below the run to rank 2 rather than above it to 5.
		assertEquals(2, end.getCardRank());
		assertTrue(humanMayDiscard(new Card(CLUBS, 9), new Card(0, 0)));

		// with no room below the lowest card the jokers go above it
		Card fourth = new Card(0, 0), fifth = new Card(0, 0);
		assertTrue(humanMayDiscard(new Card(HEARTS, 2), new Card(HEARTS, 3), fourth, fifth));
		assertEquals(4, fourth.getCardRank());
		assertEquals(5, fifth.getCardRank());

		// a joker selected and then deselected takes no part in the run
		PlayerHandHuman hand = new PlayerHandHuman();
		Card deselected = new Card(0, 0), selected = new Card(0, 0);
		for (Card card : new Card[] {deselected, new Card(HEARTS, 3), selected, new Card(HEARTS, 5)})
			hand.addCard(card, false);
		// Index 0 is toggled twice, so the first joker ends up unselected and only indices 1 to 3
		// take part.
		for (int i : new int[] {0, 0, 1, 2, 3})
			hand.selectDeselectCard(i);
		assertTrue(hand.checkSelectedCards());
		assertEquals(4, selected.getCardRank());
		assertEquals(0, deselected.getCardRank());
	}

	/**
	 * What a computer player discards from these cards, with a king on the discard pile.
	 */
	private static List<Card> computerDiscards(Card... cards) {
		// Sets the king of clubs as the shared deck's discard before the hand is weighed.
		Deck.getDeck().setDiscard(new Card(CLUBS, 13));
		PlayerHandAutomated hand = new PlayerHandAutomatedLevel3();
		for (Card card : cards)
			hand.addCard(card, false);
		// The same call AutomatedPlayer.doTurn makes; only the chosen discards are returned here.
		return hand.calculateTurn(true).cardsToDiscard;
	}

	@Test
	public void theComputerDiscardsItsRunsAndSets() {
		Card four = new Card(DIAMONDS, 4), five = new Card(DIAMONDS, 5), six = new Card(DIAMONDS, 6);
		// Compared as sets, so the order of the discards does not matter.
		assertEquals(new HashSet<Card>(Arrays.asList(six, five, four)),
				new HashSet<Card>(computerDiscards(four, new Card(CLUBS, 12), five, new Card(SPADES, 2), six)));

		Card nine1 = new Card(CLUBS, 9), nine2 = new Card(HEARTS, 9), nine3 = new Card(SPADES, 9);
		assertEquals(new HashSet<Card>(Arrays.asList(nine1, nine2, nine3)),
				new HashSet<Card>(computerDiscards(nine1, new Card(DIAMONDS, 2), nine2, new Card(CLUBS, 3), nine3)));

		// two high cards that end the last suit are no run
		Card threeOfClubs = new Card(CLUBS, 3), fourOfClubs = new Card(CLUBS, 4), fiveOfClubs = new Card(CLUBS, 5);
		assertEquals(new HashSet<Card>(Arrays.asList(threeOfClubs, fourOfClubs, fiveOfClubs)),
				new HashSet<Card>(computerDiscards(threeOfClubs, fourOfClubs, fiveOfClubs, new Card(SPADES, 12), new Card(SPADES, 13))));
	}

	@Test
	public void theComputerWeighsEachDiscardOnItsOwnHand() {
		Deck.getDeck().initialiseDeck();
		Deck.getDeck().setDiscard(new Card(HEARTS, 1));
		Deck.getDeck().discard(new ArrayList<Card>(Arrays.asList(new Card(CLUBS, 3), new Card(HEARTS, 4), new Card(SPADES, 13))));
		PlayerHandAutomated hand = new PlayerHandAutomatedLevel3();
		Card six = new Card(DIAMONDS, 6), seven = new Card(DIAMONDS, 7), eight = new Card(DIAMONDS, 8);
		for (Card card : new Card[] {seven, six, eight, new Card(SPADES, 9), new Card(CLUBS, 13)})
			hand.addCard(card, false);

		TurnDetails turn = hand.calculateTurn(true);
		assertEquals(new HashSet<Card>(Arrays.asList(six, seven, eight)), new HashSet<Card>(turn.cardsToDiscard));
		// the king of spades pairs with its own king
		assertEquals(Deck.fromDiscard, turn.whereToTakeFrom);
		assertEquals(1, turn.whichDiscardToTake);
	}

	@Test
	public void theComputerUsesAJokerInARunAndResetsItAfterwards() {
		Card joker = new Card(0, 0), eight = new Card(HEARTS, 8), ten = new Card(HEARTS, 10);
		List<Card> discards = computerDiscards(eight, joker, new Card(CLUBS, 2), ten, new Card(SPADES, 3));

		assertEquals(new HashSet<Card>(Arrays.asList(ten, joker, eight)), new HashSet<Card>(discards));
		// After calculateTurn the joker is back to suit 0 and rank 0, the values resetJoker gives
		// it.
		assertEquals(0, joker.getCardRank());
		assertEquals(0, joker.getCardSuit());

		// a joker after a real card goes into the discards too
		Discards run = new Discards();
		Card second = new Card(0, 0);
		for (Card card : new Card[] {joker, ten, second})
			run.add(card);
		// Compared as a list, so the cards must come back in the order they were added.
		assertEquals(Arrays.asList(joker, ten, second), run.getCardsToDiscard());
	}
}

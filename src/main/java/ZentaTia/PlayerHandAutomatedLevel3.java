package ZentaTia;

import AlveTix.Deck;
import AlveTix.DiscardsCompareRules;

/**
 * Strongest automated player: all discard compare rules, intermediate values and look-ahead are
 * enabled.
 */
public class PlayerHandAutomatedLevel3 extends PlayerHandAutomated {

	private static final long serialVersionUID = 820257210496602389L;

	public PlayerHandAutomatedLevel3() {
		discardsCompareRules = new DiscardsCompareRules(true, true, true);
	}

	/**
	 * fluctuation up and down of chances for the value of an unknown card
	 */
	protected float getUnknownCardValue() {
		return 6.5384615385f;
	}

	@Override
	protected boolean shouldLookAhead() {
		return true; // for players with level lower than 3 this return false
	}

	@Override
	protected boolean shouldLookAtIntermediateValue() {
		return true; // for players with level lower than 2 this return false
	}

	@Override
	public PlayerHandAutomatedLevel3 clone() {
		PlayerHandAutomatedLevel3 newHand = new PlayerHandAutomatedLevel3();
		copyCards(newHand);
		return newHand;
	}

	/**
	 * Sets whereToTakeFrom to the deck or a discard, and sets whichDiscardToTake to 0
	 * or 1.
	 */
	protected void decideWhatToPickUp() {
		whereToTakeFrom = Deck.fromDeck;
		if ((discardValue[0] = deck.firstAvailableDiscard().getCardValue()) <= 2 ||
				discardValue[0] <= deck.firstAvailableDiscard().getCardValue() / 2 ) {
				whichDiscardToTake = 0;
				whereToTakeFrom = Deck.fromDiscard;
		}
		// The second discard is only considered when two are available, and only when it is lower
		// than the first.
		if (deck.availableDiscardSize() == 2 &&
			  ((discardValue[1] = deck.secondAvailableDiscard().getCardValue()) <= 2 ||
			  discardValue[1] <= deck.firstAvailableDiscard().getCardValue() / 2) &&
			  deck.secondAvailableDiscard().getCardValue() < deck.firstAvailableDiscard().getCardValue()) {
				whichDiscardToTake = 1;
				whereToTakeFrom = Deck.fromDiscard;
		}
		// Even if a discard looked good, the deck is used when its average remaining value is
		// below the smaller stored discard value.
		if (whereToTakeFrom == Deck.fromDiscard && deck.averageRemainingCardsValues() < Math.min(discardValue[0], discardValue[1])) {
				whereToTakeFrom = Deck.fromDeck; // go back to deck
		}
	}

}

package ZentaTia;

import AlveTix.DiscardsCompareRules;

/**
 * Easiest automated player: it uses none of the discard compare rules and neither intermediate
 * value nor look-ahead.
 */
public class PlayerHandAutomatedLevel1 extends PlayerHandAutomated {

	private static final long serialVersionUID = 820257210496602389L;

	public PlayerHandAutomatedLevel1() {
		// All three rules are off at this level; the higher levels switch them on.
		discardsCompareRules = new DiscardsCompareRules(false, false, false);

	}

	protected float getUnknownCardValue() {
		return 6.5384615385f;
	} // fluctuation up and down of chances for the value of an unknown card

	@Override
	protected boolean shouldLookAhead() {
		return false;
	} // for players with level lower than 3 this return false

	@Override
	protected boolean shouldLookAtIntermediateValue() {
		return false; // for players with level lower than 2 this return false
	}

	@Override
	protected PlayerHandAutomatedLevel1 clone() {
		// Builds a new hand of this level so the copy keeps the same strategy, then copies the
		// cards into it.
		PlayerHandAutomatedLevel1 newHand = new PlayerHandAutomatedLevel1();
		copyCards(newHand);
		return newHand;
	}

}

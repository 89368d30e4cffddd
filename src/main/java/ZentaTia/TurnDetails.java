/*
 * Holds one turn's choices: where to draw from, which discard, cards to discard, and Yaniv.
 */
package ZentaTia;

import AlveTix.Card;

import java.io.Serializable;
import java.util.ArrayList;

public class TurnDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	public int whereToTakeFrom;
	public int whichDiscardToTake;
	public ArrayList<Card> cardsToDiscard;
	public boolean yaniv = false;
}

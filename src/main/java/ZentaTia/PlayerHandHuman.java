/*
 * Tracks which cards the human player has selected and decides whether they make a legal discard:
 * one card, cards of one rank (jokers match any rank), or a straight flush in one suit where
 * jokers fill gaps or extend the ends. selectDeselectCard builds selectedCards and selectedJokers.
 * checkSelectedCards then sets handType, discardedRank and the jokers' ranks. discard reads
 * handType to store statistics before the superclass discards. An ace counts low first and is
 * retried as high when the low reading fails.
 */
package ZentaTia;

import AlveTix.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import ui.YanivGameActivity;

import util.DBAdaptor;
import util.ScoringForScoreloop;

public class PlayerHandHuman extends PlayerHand implements Serializable {
	private static final long serialVersionUID = 700262766892402801L;
	public static final int sortHand = 1;
	public static final int sortSelectedCards = 2;
	protected int[] cardsPerSuit = new int[4];
	/**
	 * Reset to -1 by every checkSelectedCards call and set again only for a same-rank combo.
	 */
	private int discardedRank = -1;
	private int numberOfCardsDiscarded = 0;
	private boolean identicalCards;
	private final static int HAND_TYPE_SAME_RANK = 0;
	private final static int HAND_TYPE_STRAIGHT = 1;
	
	/**
	 * Written by checkSelectedCards and read by updateStats to tell a 3 to 5 card same-rank
	 * discard from a straight.
	 */
	private int handType;
	
	@Override
	public PlayerHandHuman clone() {
		PlayerHandHuman newHand = new PlayerHandHuman();
		copyCards(newHand);
		return newHand;
	}

	/**
	 * Toggles one card, keeping the counts in step with the lists; jokers also go to
	 * selectedJokers in selection order, which checkStraightFlush uses to hand out ranks.
	 */
	public void selectDeselectCard(int cardPoint) {
		Card card = cards.get(cardPoint);
		if (!selectedCards.contains(card)) {
			selectedCount++;
			selectedCards.add(card);
			if (card.isJoker) {
				jokersSelectedCount++;
				selectedJokers.add(card);
			}
		} else {
			selectedCount--;
			selectedCards.remove(card);
			if (card.isJoker) {
				jokersSelectedCount--;
				selectedJokers.remove(card);
			}
		}
	}

	public Iterator<Card> iterator() {
		return cards.iterator();
	}

	public boolean checkSelectedCards() {
		boolean validCombo = false;
		boolean sameRank = false;
		boolean isStraightFlush = false;
		discardedRank = -1;
		switch (selectedCount) {
		case 0:
			break;
		case 1:
			sameRank = true;
			break;
		case 2:
			// Two cards with any joker always pass as same rank; two plain cards of different
			// ranks fall through and leave the selection invalid.
			if (jokersSelectedCount > 0) {
				sameRank = true;
				break;
			} else if (selectedCards.get(0).getCardRank() == selectedCards.get(1)
					.getCardRank()) {
				sameRank = true;
				break;
			} else {
				break; 
			}
		default:
			int cardSuit = -1;
			// Per-call tallies; these locals hide the field of the same name, which stays
			// untouched. Jokers are skipped, so an all-joker selection has zero suits and ranks
			// and is rejected.
			int[] cardsPerSuit = new int[4];
			int numberOfDifferentSuits = 0;
			int[] cardsPerRank = new int[15];
			int numberOfDifferentRanks = 0;
			BitSet[] cardsBitsPerSuit = new BitSet[4];
			cardsBitsPerSuit[0] = new BitSet(16);
			cardsBitsPerSuit[1] = new BitSet(16);
			cardsBitsPerSuit[2] = new BitSet(16);
			cardsBitsPerSuit[3] = new BitSet(16);

			{
				for (int i = 0; i < selectedCount; i++) {
					Card card = selectedCards.get(i);
					if (!card.isJoker) {
						cardSuit = card.getCardSuit();
						
						int cardRank = card.getCardRank();
						cardsPerSuit[cardSuit]++;
						if (cardsPerSuit[cardSuit] == 1) {
							numberOfDifferentSuits++;
						}
						cardsBitsPerSuit[card.getCardSuit()].set(cardRank);
						cardsPerRank[cardRank]++;
						if (cardsPerRank[cardRank] == 1) {
							numberOfDifferentRanks++;
						}
					}
				}
				if (numberOfDifferentRanks == 1) {
					sameRank = true;
					break;
				} else if (numberOfDifferentSuits == 1) {
					// Equal counts mean no plain rank repeats, which checkStraightFlush assumes.
					if (numberOfDifferentRanks == selectedCount - jokersSelectedCount) {
						isStraightFlush = checkStraightFlush(cardsBitsPerSuit[cardSuit]);
						if (!isStraightFlush) {
							// The ace is first tried as rank 1; failing that it moves to 14, so
							// 12, 13 and 1 become the run 12 to 14.
							if (cardsBitsPerSuit[cardSuit].get(1)) {
								cardsBitsPerSuit[cardSuit].set(1, false);
								cardsBitsPerSuit[cardSuit].set(14, true);
								isStraightFlush = checkStraightFlush(cardsBitsPerSuit[cardSuit]);
							}
						}
					}
					validCombo = isStraightFlush;
				} else {
					break;
				}
			}
		}
		if (sameRank || isStraightFlush) {
			if (isStraightFlush) {
				selectedCards = sortByRank(selectedCards);				
				// Scores are added each time a valid selection is checked, not when it is
				// discarded.
				ScoringForScoreloop.addStrFlushScore(selectedCards.size());
				handType = HAND_TYPE_STRAIGHT;
			} else {
				ScoringForScoreloop.addSameRankScore(selectedCards.size());
				// the highest rank first, so a joker selected first does not give its rank 0
				discardedRank = sortByRank(selectedCards).get(0).getCardRank();
				handType = HAND_TYPE_SAME_RANK;
				validCombo = true;
				int size = selectedCards.size();
				if (size > 1) {
					// identicalCards ends up true only when every selected card has this rank.
					int rank = selectedCards.get(0).getCardRank();
					int point = 1;
					while (point < size && selectedCards.get(point).getCardRank() == rank) {
						point++;
					}
					if (point == size) {
						identicalCards = true;
					} else {
						identicalCards = false;
					}
				}
			}
		}
		return validCombo;
	}

	// ASSUMPTION. The cards were verified to be of one suit and distinct ranks!!!
	private boolean checkStraightFlush(BitSet cardsBits) {
		boolean straightFlush = true;
		// nextClearBit gives one past the end of the unbroken run, so for 4, 5, 6 with no jokers
		// the length is 3 and the method returns at once.
		int lowestBit = cardsBits.nextSetBit(0); // lowest card of this suit in the hand
		int highestBit = cardsBits.nextClearBit(lowestBit);
		int length = highestBit - lowestBit;

		if (length == selectedCount) {
			return true;
		}
		// Finds one past the highest set bit. With 5 and 7 plus a joker the span is 3, which does
		// not exceed selectedCount, so the gap at 6 goes to the joker.
		for (int i = cardsBits.nextSetBit(0); i >= 0; i = cardsBits.nextSetBit(i+1)) {
			highestBit = i + 1;
		}		
		length = highestBit-lowestBit;
		// A span wider than the selection has more gaps than there are jokers to fill them.
		if (length > selectedCount) {
			return (false);
		}
		int nextJokerIndex = 0;
		for (int bitPoint = lowestBit + 1; bitPoint < highestBit; bitPoint++) {
			if (!cardsBits.get(bitPoint)) {// this means that this card is missing from the suit in the present hand							
				selectedJokers.get(nextJokerIndex).setRankForJoker(bitPoint);
				nextJokerIndex++;
			}

		}
		if (nextJokerIndex != jokersSelectedCount) {
			int remainingJokers = jokersSelectedCount - nextJokerIndex;
			// Example: 3,4 plus one joker gives no gaps, lowestBit 3 > 1, so the joker gets rank
			// 2; with 2,3 and two jokers there is no room below the ace, so they take 4 and 5.
			if (lowestBit > remainingJokers) {
				// Filling the jokers with lower ranks				
				int jokerPoint = lowestBit - 1;
				while (remainingJokers > 0) {
					selectedJokers.get(nextJokerIndex).setRankForJoker(jokerPoint);
					nextJokerIndex++;
					jokerPoint--;
					remainingJokers--;
				}
			} else {
				// Making up for the lack of space at the lower ranks with the higher ranks
				int jokerPoint = highestBit;
				while (remainingJokers > 0) {
					selectedJokers.get(nextJokerIndex).setRankForJoker(jokerPoint);
					nextJokerIndex++;
					jokerPoint++;
					remainingJokers--;
				}	
			}
		}
		return straightFlush;
	}

	
	/**
	 * Records the discard statistics and discards the selected cards from the hand
	 */
	protected void discard() {
		// Runs first, while selectedCards and handType still describe the discard.
		updateStats();
		super.discard();
	}

	private void updateStats() {
		if (dbAdaptor == null) {
			dbAdaptor = new DBAdaptor(YanivGameActivity.thisActivity);
		}
		dbAdaptor.open();
		int numberOfCards = selectedCards.size();
		// One or two cards always count as same rank; other counts only end the turn in the
		// database.
		switch (numberOfCards) {
		case 1:
		case 2:
			dbAdaptor.discardedSameRank(numberOfCards);
			break;
		case 3:
		case 4:
		case 5:
			if (handType == HAND_TYPE_SAME_RANK) {
				dbAdaptor.discardedSameRank(numberOfCards);
			} else { // otherwise it should be HAND_TYPE_STRAIGHT
				dbAdaptor.discardedStaight(numberOfCards);
			}
			break;
		}
		dbAdaptor.turnOver();
		dbAdaptor.close();
	}

	public boolean canYaniv() {
		// Yaniv is allowed when the hand total is at or below the configured limit.
		return (handValue <= YanivGameActivity.settings.getYanivAmount());
	}

	public ArrayList<Card> getSelectedCards() {
		// Returns the list itself, so callers see later selection changes.
		return (selectedCards);
	}

	public Card[] getCardsAsArray() {
		Card[] cardsArray = new Card[cardCount];
		cards.toArray(cardsArray);
		return (cardsArray);
	}

	public int getNumberOfCards() {
		return (cardCount);
	}

	public void setNumberOfCardsDiscarded(int numberOfCardsDiscarded) {
		this.numberOfCardsDiscarded = numberOfCardsDiscarded;
	}
	
	public int getNumberOfCardsDiscarded() {
		return (numberOfCardsDiscarded);
	}

	public ArrayList<Card> getCards() {
		return (cards);
	}

	public void setDiscardedRank(int discardedRank) {
		this.discardedRank = discardedRank;
	}

	public int getDiscardedRank() {
		return (discardedRank);
	}

	/**
	 * The comparator subtracts ranks, which sorts in ascending rank order.
	 */
	private ArrayList<Card> sortByRankDescending(int whatToSort) {
		ArrayList<Card> sortByRank = new ArrayList<Card>();
		if (whatToSort == sortHand) {		
			sortByRank.addAll(cards);
		} else { // should be sortSelectedCards
			sortByRank.addAll(selectedCards);
		}
		Collections.sort(sortByRank, new Comparator<Card>() {
			public int compare(Card c1, Card c2) {
				return (c1.getCardRank() - c2.getCardRank());
			}
		});
		return (sortByRank);
	}

}

package ZentaTia;

import AlveTix.Card;
import AlveTix.Deck;
import AlveTix.Discards;
import AlveTix.DiscardsCompareRules;

import java.io.Serializable;
import java.util.ArrayList;

import ui.YanivGameActivity;

/**
 * Computer-player hand that picks the cards to discard and where to draw from by simulating turns
 * on clones.
 */
public abstract class PlayerHandAutomated extends PlayerHand implements Serializable
{
	private static final long serialVersionUID = 700262766892402801L;

	protected DiscardsCompareRules discardsCompareRules;
	protected int whereToTakeFrom;
	protected int whichDiscardToTake;

	/**
	 * These fields shadow the ones in PlayerHand, and the overridden accessors below use these
	 * copies instead.
	 */
	private int discardedRank = -1;
	protected int [] discardValue = new int [2]; 
	private int numberOfCardsDiscarded = 0;
	
	//----------------------------------------------------------------------------------------
	
	@Override
	protected abstract PlayerHandAutomated clone();

	/**
	 * Finds the highest-value run of one suit, three or more cards long, with jokers filling gaps.
	 * Returns null if no such run exists or it has fewer than two real cards. Temporarily adds the
	 * ace-high twins so an ace can sit at either end of a run.
	 */
	private Discards findStraightFlush() {
		Discards newList = new Discards();
		Discards bestList = new Discards();
		Discards tempList;
		Card nextCard, currentCard = null, tempCard;
		int
			suit,
			cardInSuit,
			cardPoint = 0,
			remainingJokers;
		boolean
			previousCardWasJoker;
		
		if (cardCount >= 3) {
			addAceHighs();
			
			// The sort works on a copy, so cardPoint indexes the sorted list and must step over
			// every card of each skipped suit.
			ArrayList<Card> sortedList = sortBySuitAndRank( cards);
			
			for (suit = 0 ; suit <= 3 ; suit++ ) {
				// Adding at least 1 means the 0 case is never reached. For a suit with fewer real
				// cards, cardPoint is moved past them.
				switch (cardsPerSuit[suit] + Math.max(jokersCount, 1)) {
		
				case 0:
					//not possible to make a 3 card StraightFlush 
					break;
					
				case 1:
					//too few real cards in this suit for a StraightFlush:
					//adjust cardPoint and skip this suit
					cardPoint += 1;
					cardPoint -= Math.max(jokersCount, 1);
					break;
					
				case 2:
					cardPoint += 2;
					cardPoint -= Math.max(jokersCount, 1);
					break;
					
				default:
					cardInSuit = 1;
					currentCard = sortedList.get(cardPoint);
					newList.add(currentCard);
					cardPoint++;
					previousCardWasJoker = false;
					remainingJokers = jokersCount;
					
					while ( cardPoint < sortedList.size()) {
						nextCard = sortedList.get(cardPoint);
						if (nextCard.isJoker) {
							cardInSuit++;
							cardPoint++;
						}
						else { //real Card
						
							if (nextCard.immediatelyFollows(currentCard))
								previousCardWasJoker = false;
							else if (remainingJokers == 0) {
								//StraightFlush stops here
								//was it better than the previous one? if yes use it!
								if (newList.getSize() >= 3)
									if (newList.getTotalCardValue() > bestList.getTotalCardValue()) {
										tempList = bestList;
										bestList = newList;
										newList = tempList;
									}
								newList.clear();
								previousCardWasJoker = false;
								
								//since it makes no sense to look for 3 cards StraightFlush
								//starting from the last 2 cards in the current suit, it is
								//not worth while to continue the current suit
								if (cardsPerSuit[suit] - cardInSuit + 1 < 3)
									break;
							} else //use one Joker
								previousCardWasJoker = true;
							
							if (!previousCardWasJoker) {
								newList.add(nextCard);
								currentCard = nextCard;
								cardInSuit++;
								cardPoint++;
							} else {
								// Jokers are used from the end of the list. Each is set to the
								// suit of the current card and one rank below it, matching the
								// descending order of the sort.
								tempCard = jokers.get(remainingJokers-1);
								tempCard.setValuesForJoker(currentCard.getCardSuit(), currentCard.getCardRank()-1);
								newList.add(tempCard);
								remainingJokers--;
								previousCardWasJoker=false;
								currentCard = tempCard;
							}
						}
					}
					break;
				}
			}
			
			// The last open run is never compared inside the loop, so it is checked here.
			if (newList.getSize() >= 3 && newList.getTotalCardValue() > bestList.getTotalCardValue())
				bestList = newList;
			removeAceHighs();
		}
		// A run made of only jokers plus one card is rejected.
		if (bestList.getSize() < 3)
			bestList = null;
		else if (bestList.getNonJokerCount() < 2)
			bestList = null;
		else {
			int i = 0;
			// Jokers at either end are stripped while the run is longer than three cards, since
			// they add value without extending the run.
			while( bestList.getSize() > 3 && bestList.getCardsToDiscard().get(i).isJoker) {
				bestList.remove(i);
				i++;
			}
			i = bestList.getSize() - 1;
			while( bestList.getSize() > 3 && bestList.getCardsToDiscard().get(i).isJoker) {
				bestList.remove(i);
				i--;
			}
		}
		// Jokers given temporary values must be reset before returning, even when the result is
		// null.
		for(Card joker : jokers)
			joker.resetJoker();
		
		return bestList;
	}
	
	//----------------------------------------------------------------------------------------
	
	protected abstract float getUnknownCardValue();
	
	//----------------------------------------------------------------------------------------
	
	protected abstract boolean shouldLookAhead();
	
	//----------------------------------------------------------------------------------------
	
	protected abstract boolean shouldLookAtIntermediateValue();

	//----------------------------------------------------------------------------------------
	
	private Discards findSameRanks(int doNotDiscardRank) {
		// Groups the cards by rank and returns the group with the highest total value. Jokers and
		// doNotDiscardRank are skipped. Returns an empty list when nothing qualifies.
		ArrayList <Card> sortedList = sortByRank( cards);
		Discards bestList = new Discards();
		Discards newList = new Discards();
		int currentRank = -1;
		
		for (Card nextCard : sortedList) {
			if (nextCard.getCardRank() == doNotDiscardRank)
				;
			else if (nextCard.isJoker)
				; //the Jokers remain untouched !!!
			else {
				if (nextCard.getCardRank() != currentRank) {
					currentRank = nextCard.getCardRank();
					// A group is compared only when the next rank starts, so the final group is
					// checked after the loop.
					if (newList.getTotalCardValue() > bestList.getTotalCardValue())
						bestList = newList;
					newList = new Discards();
				}
				newList.add(nextCard);
			}
		}
		if (newList.getTotalCardValue() > bestList.getTotalCardValue())
			bestList = newList;

		return bestList;
	}

	//----------------------------------------------------------------------------------------
	
	protected void decideWhatToPickUp() {
		
		whereToTakeFrom = Deck.fromDeck;
		// A discard is worth taking only if its value is 3 or less. The second discard replaces
		// the first only if it is strictly lower.
		if ((discardValue[0] = deck.firstAvailableDiscard().getCardValue()) <= 3) {
			whichDiscardToTake = 0;
			whereToTakeFrom = Deck.fromDiscard;
		}
		if ((deck.availableDiscardSize() == 2)
			&& ((discardValue[1] = deck.secondAvailableDiscard().getCardValue()) <= 3)
			&& deck.secondAvailableDiscard().getCardValue() < deck.firstAvailableDiscard().getCardValue()) {
			whichDiscardToTake = 1;
			whereToTakeFrom = Deck.fromDiscard;
		}
	}

	//----------------------------------------------------------------------------------------

	public TurnDetails calculateTurn(boolean withPickups) {
		Discards bestList, newList;
		TurnDetails tempTurnDetails;
		Card [] availableDiscards = new Card [2];
		PlayerHandAutomated tempHand;
		
		float
			unknownCardValue = getUnknownCardValue();
		int
			i,
			rank,
			finalHandValue, //hand value after 2 turns
			finalCardCount; //hand card-count after 2 turns
		boolean
			allSameRank;

		availableDiscards[0] = deck.firstAvailableDiscard();
		availableDiscards[1] = deck.secondAvailableDiscard();
		whereToTakeFrom = Deck.fromUndecided;
		if (shouldLookAhead() == false)
			withPickups = false;
		
		//if hand is all-same-rank, then just throw out everything, regardless
		//the Straight-Flush check below has no chance to find it
		allSameRank = true;
		// A hand of one card, or an empty one, counts as all the same rank.
		if (cardCount > 1) {
			rank = cards.get(0).getCardRank();
			for(i=0 ; i < cardCount ; i++)
				if (cards.get(i).getCardRank() != rank) {
					allSameRank = false;
					break;
				}
		}
		if (allSameRank) {
			bestList = new Discards();
			bestList.addAll(this);
			if (withPickups)
				decideWhatToPickUp();
		} else {
		
			bestList = findStraightFlush();
		
			//if the Straight Flush is the whole hand, there is nothing else to evaluate
			if ((bestList != null) && (bestList.getSize() == cardCount)) {
				if (withPickups == true)
					decideWhatToPickUp();
			}
			else
			{
				if (withPickups) {
					//--------------------------------------------
					//Evaluating first level:
					// Hand = current hand - Straight Flush
					// No discard pick up
					//--------------------------------------------
					if (bestList != null) {
						tempHand = clone();
						tempHand.removeCards( bestList.getCardsToDiscard());
						bestList.setIntermediateHandValue(tempHand.handValue);
						tempHand.removeCards( tempHand.calculateTurn(false).cardsToDiscard);
						// The 2 and 1 passed to setFinalValues separate the draw-from-deck
						// branches from the take-a-discard branches.
						bestList.setFinalValues(tempHand.handValue, tempHand.cardCount, 2, unknownCardValue);
					}
		
					//--------------------------------------------
					//Evaluating first level:
					// Hand = current hand - Straight Flush
					// Discard pick up = each available discard
					//--------------------------------------------
					if (bestList != null) {
						for( i=0 ; i < deck.availableDiscardSize() ; i++) {
							// each discard is tested on its own copy of the hand and of the run
							tempHand = clone();
							newList = new Discards();
							newList.addAll(bestList);
							tempHand.removeCards(bestList.getCardsToDiscard());
							newList.setIntermediateHandValue(tempHand.handValue);
							tempHand.addCard(availableDiscards[i], false);
							tempHand.removeCards(tempHand.calculateTurn(false).cardsToDiscard);
							newList.setFinalValues(tempHand.handValue, tempHand.cardCount, 1, unknownCardValue);
							if ((newList.getSize() >= 3) && newList.isBetterThan(bestList, discardsCompareRules)) {
								bestList = newList;
								whereToTakeFrom = Deck.fromDiscard;
								whichDiscardToTake = i;
							}
						}
					}
		
					//--------------------------------------------
					//Evaluating first level:
					// Hand = current hand + one available discard
					// look for a Straight Flush that the discard completes
					//--------------------------------------------
					for( i=0 ; i < deck.availableDiscardSize() ; i++) {
						tempHand = clone();

						tempHand.addCard(availableDiscards[i], false);
						newList = tempHand.findStraightFlush();
						if ((newList != null) && ((bestList == null) || (newList.getSize() > bestList.getSize()))) {
							tempHand.removeCards( newList.getCardsToDiscard());
							tempTurnDetails = tempHand.calculateTurn(false);
							tempHand.removeCards(tempTurnDetails.cardsToDiscard);
							finalHandValue = tempHand.handValue;
							finalCardCount = tempHand.cardCount;
							
							//now retrieve the stripped cards
							tempHand.addCards(newList.getCardsToDiscard(), false);
							newList.clear();
							newList.setIntermediateHandValue(tempHand.handValue);
							newList.setFinalValues(finalHandValue, finalCardCount, 1, unknownCardValue);
							newList.addAll(tempTurnDetails);
							if ((bestList == null) || newList.isBetterThan(bestList, discardsCompareRules)) {
								bestList = newList;
								whereToTakeFrom = Deck.fromDiscard;
								whichDiscardToTake = i;
							}
						}
					}
				}

				//--------------------------------------------
				//Evaluating first level:
				// Hand = current hand - all cards that belong to same-rank:Set
				// Dont take any pickup
				//--------------------------------------------
				if (withPickups == false) {
					tempHand = clone();
					newList = tempHand.findSameRanks(0);
					// bestList may be null here when no run was found, so isBetterThan must accept
					// null.
					if (newList.isBetterThan(bestList, discardsCompareRules))
						bestList = newList;
				}
				else {

					//--------------------------------------------
					//Evaluating first level:
					// Hand = current hand - strongest cards with the same rank
					// Dont take any pickup
					//--------------------------------------------
					tempHand = clone();
					newList = tempHand.findSameRanks(0);
					tempHand.removeCards(newList.getCardsToDiscard());
					newList.setIntermediateHandValue(tempHand.handValue);
					tempTurnDetails = tempHand.calculateTurn(false);
					tempHand.removeCards(tempTurnDetails.cardsToDiscard);
					newList.setFinalValues(tempHand.handValue, tempHand.cardCount, 2, unknownCardValue);
					if (newList.isBetterThan(bestList, discardsCompareRules))
						bestList = newList;

					//--------------------------------------------
					//Evaluating first level:
					// Hand = current hand - strongest cards with the same rank
					//        (keeping the rank of the discard)
					// Discard pick up = each available discard
					//--------------------------------------------
					for( i=0 ; i < deck.availableDiscardSize() ; i++) {
						tempHand = clone();
						// The rank of the discard being considered is kept in hand, so picking it
						// up can build toward a set.
						newList = tempHand.findSameRanks(availableDiscards[i].getCardRank());
						tempHand.removeCards(newList.getCardsToDiscard());
						newList.setIntermediateHandValue(tempHand.handValue);
						tempHand.addCard(availableDiscards[i], false);
						tempTurnDetails = tempHand.calculateTurn(false);
						tempHand.removeCards(tempTurnDetails.cardsToDiscard);
						newList.setFinalValues(tempHand.handValue, tempHand.cardCount, 1, unknownCardValue);
						if (newList.isBetterThan(bestList, discardsCompareRules)) {
							bestList = newList;
							whereToTakeFrom = Deck.fromDiscard;
							whichDiscardToTake = i;
						}
					}
				}
			}
		}
		
		// Falls back to the simple pickup rule whenever no simulated branch chose a discard.
		if (whereToTakeFrom == Deck.fromUndecided)
			decideWhatToPickUp();

		TurnDetails  turnDetails = new TurnDetails();
		turnDetails.cardsToDiscard = bestList.getCardsToDiscard();
		turnDetails.whereToTakeFrom = whereToTakeFrom;
		turnDetails.whichDiscardToTake = whichDiscardToTake;
		return turnDetails;
	}

	//----------------------------------------------------------------------------------------
	
	@Override
	public boolean canYaniv() {
		
		return (handValue <= YanivGameActivity.settings.getYanivAmount());
	}

	//----------------------------------------------------------------------------------------
	
	@Override
	public Card[] getCardsAsArray() {

		Card [] cardsArray = new Card[cardCount];
		cards.toArray(cardsArray);
		
		return(cardsArray);
	}

	@Override
	public int getNumberOfCards()
	{
		return(cardCount);
	}

	/**
	 * @param numberOfCardsDiscarded the numberOfCardsDiscarded to set
	 */
	@Override
	public void setNumberOfCardsDiscarded(int numberOfCardsDiscarded) {
		this.numberOfCardsDiscarded = numberOfCardsDiscarded;
	}
	/**
	 * @return the numberOfCardsDiscarded
	 */
	@Override
	public int getNumberOfCardsDiscarded() {
		return(numberOfCardsDiscarded);
	}

	@Override
	public ArrayList<Card> getCards() {
		return(cards);
	}
	

	/**
	 * @param discardedRank the discardedRank to set
	 */
	@Override
	public void setDiscardedRank(int discardedRank) {
		this.discardedRank = discardedRank;
	}
	/**
	 * @return the discardedRank
	 */
	@Override
	public int getDiscardedRank() {
		return discardedRank;
	}
}

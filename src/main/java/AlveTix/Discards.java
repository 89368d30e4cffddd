/*
 * Collects a candidate set of cards to discard, keeping a running total of card values and a joker
 * count as cards are added. Callers then attach scores through setIntermediateHandValue and
 * setFinalValues, and isBetterThan ranks two candidates by those scores. Tie-break steps run only
 * when the matching DiscardsCompareRules flag is set. If either candidate has no final hand value,
 * the totals are compared instead. clear resets the set so the object can be reused.
 */
package AlveTix;

import ZentaTia.PlayerHand;
import ZentaTia.TurnDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class Discards implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private static final int WORSE_THAN = 0, 
							 SAME_AS = 1,
							 BETTER_THAN = 2;
	
	private ArrayList<Card> cardsToDiscard = new ArrayList<Card>();
	
	private int totalCardValue = 0;
	
	private int extraCards;
	private float extraCardsTotalValue;
	
	private float intermediateHandValue = 0;
	private float finalHandValue = 0;
	private int finalCardCount = 0; 
	
	private int jokerCount = 0; 
	
	private boolean previousCardWasJoker = false;
	private ArrayList<Card> jokerHolder = new ArrayList<Card>();
	
	/**
	 * A null rival always loses. Otherwise the lower final hand value wins, e.g. 5 beats 7. On a
	 * tie, fewer cards counted with extras and jokers win, then the lower intermediate value.
	 * Fewer jokers only settle what is still a tie. If either final value is zero, the higher
	 * total card value wins and an equal total loses.
	 */
	public boolean isBetterThan(Discards compare, DiscardsCompareRules discardsCompareRules){
    
		int compareResult = 0;
		
		if(compare == null){
			compareResult = BETTER_THAN;
		}else{
    	
			if (this.finalHandValue != 0 && compare.finalHandValue != 0){
			
    			if (this.finalHandValue < compare.finalHandValue){
    				
    				compareResult = BETTER_THAN;
    				
    			}else{
    			
    				if (this.finalHandValue == compare.finalHandValue){
	    				
	    				compareResult = SAME_AS;
	    				
	    				if (discardsCompareRules.checkFinalCardCount && ((this.finalCardCount + extraCards + jokerCount) < (compare.finalCardCount + compare.extraCards + compare.jokerCount))){	//checkFinalCardCount must now be true for this code to act
	    					compareResult = BETTER_THAN;
	    				}else{
	    					
	    					if (discardsCompareRules.checkIntermediateValues){
	    						
		    					if (this.intermediateHandValue < compare.intermediateHandValue){
		    						compareResult = BETTER_THAN;
		    					}else{
		    						if (this.intermediateHandValue == compare.intermediateHandValue){	
		    							compareResult = SAME_AS;
		    						}else{
		    							compareResult = WORSE_THAN;
		    						}
		    					}
	    					}
	    				}
	    				
	    			} else {
	    				compareResult = WORSE_THAN;
	    			}
    			}
    			
    		}else{
    		
	    		// Only a strictly higher total counts as better, so here a tie never reaches the
	    		// joker check.
	    		if (this.totalCardValue > compare.totalCardValue){
	    			compareResult = BETTER_THAN;
	    		}else{
	    			compareResult = WORSE_THAN;
	    		}
    		}
//	 after the value and card count checks, a tie is broken in favour of fewer jokers
			
			if (compareResult == SAME_AS && discardsCompareRules.checkJokers){	//checkJokers must now be true for this code to act
				
				if (jokerCount < compare.jokerCount){
					compareResult = BETTER_THAN;
				}
			}
		}
    	
    	return compareResult == BETTER_THAN;
	}
	
	public void add(Card card){
		
		if (card.isJoker){
			jokerCount ++;
			// A joker straight after another joker is held back and counted but not listed; the
			// next non-joker adds all held jokers ahead of itself.
			if (previousCardWasJoker){
				jokerHolder.add(card);
				return;
			}else{
				previousCardWasJoker = true;
			}
		}else{
			cardsToDiscard.addAll(jokerHolder);
			jokerHolder.clear();
			previousCardWasJoker = false;
		}
		
		// Rank 14 that is not a joker is a high ace, so its low-ace twin is stored and valued
		// instead.
		if (card.getCardRank() == 14 && !card.isJoker){														//a high ace is stored as its low ace equivalent
			cardsToDiscard.add(card.equivalentAceLow);
			totalCardValue += card.equivalentAceLow.getCardValue();
		}else{
			cardsToDiscard.add(card);
			totalCardValue += card.getCardValue();
		}
		
	}
	
	public void remove(int i){
		cardsToDiscard.remove(i);
		cardsToDiscard.trimToSize();
	}
	
	/**
	 * Only the list and total are merged; joker count and hand values stay as they were.
	 */
	public void addAll(Discards discards){
		cardsToDiscard.addAll(discards.getCardsToDiscard());
		totalCardValue += discards.getTotalCardValue();
	}
	
	public void addAll(PlayerHand hand){
		cardsToDiscard.addAll(hand.getCards());
		totalCardValue += hand.handValue;
	}
	
	/**
	 * Goes through add for each card, so joker holding and ace swapping apply.
	 */
	public void addAll(TurnDetails turnDetails){
		
		for (Card card: turnDetails.cardsToDiscard){
			add(card);
		}
		
	}
	
	public int getSize() {
		return cardsToDiscard.size();
	}

	public int getJokerCount() {
		return jokerCount;
	}
	
	public int getNonJokerCount(){
		// Jokers still waiting in jokerHolder are counted in jokerCount but are not in the list
		// yet, so they can make this differ from the real number.
		return cardsToDiscard.size() - jokerCount;
	}
	
	public int getTotalCardValue() {
		return totalCardValue;
	}

	/**
	 * finalCardCount and the extra-card fields are not reset here; only setFinalValues changes
	 * them.
	 */
	public void clear(){
		cardsToDiscard.clear();
		jokerHolder.clear();
		previousCardWasJoker = false;
		totalCardValue = 0;
		intermediateHandValue = 0;
		finalHandValue = 0;
		jokerCount = 0;
	}

	public ArrayList<Card> getCardsToDiscard() {
		return cardsToDiscard;
	}

	public void setIntermediateHandValue(int intermediateHandValue) {
		this.intermediateHandValue = intermediateHandValue;
	}

	public void setFinalValues(int finalHandValue, int finalCardCount, int extraCards, float extraCardValue) {
		this.finalHandValue = finalHandValue;
		this.finalCardCount = finalCardCount;
		this.extraCards = extraCards;
		// Two extra cards at 3.5 each give 7.0.
		this.extraCardsTotalValue = extraCards * extraCardValue;
	}

}

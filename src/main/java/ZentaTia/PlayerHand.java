/*
 * Holds one player's cards together with running totals: value, count, jokers, cards per suit and
 * the cards other players have seen. addCard and removeCard keep these totals in step, so changes
 * to the hand should go through them and not through the lists directly. Each real ace also has an
 * ace-high twin kept in aceHighs; addAceHighs and removeAceHighs put those twins into cards for a
 * while and must be called as a pair. A turn adds any pickup first, then discards the selected
 * cards to the shared deck and clears the selection. Subclasses supply clone and can build it with
 * copyCards.
 */
package ZentaTia;

import AlveTix.Card;
import AlveTix.Deck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import ui.YanivGameActivity;

import util.DBAdaptor;

import galnevel.pkg.CurrentPreferences;

public abstract class PlayerHand implements Serializable
{
	private static final long serialVersionUID = 700262766892402801L;
	
	public static final int sortHand = 1;
	public static final int sortSelectedCards = 2;
	/**
	 * Static final, so this holds whatever reference YanivGameActivity.settings had when this
	 * class was initialised.
	 */
	protected static final CurrentPreferences settings = YanivGameActivity.settings;
	/**
	 * Transient, so it is null again after the hand is deserialised.
	 */
	transient DBAdaptor dbAdaptor;
	
	protected int selectedCount = 0;
	protected int jokersSelectedCount = 0;
	protected int numberOfKnownCards = 0;
	protected int valueOfKnownCards = 0;
	/**
	 * Indexed by getCardSuit(), so suits are assumed to be 0 to 3. Jokers are counted in their
	 * suit too.
	 */
	protected int [] cardsPerSuit = new int [4];
	private int discardedRank = -1;

	protected int cardCount = 0;
	protected int jokersCount = 0;
	private int numberOfCardsDiscarded = 0;
	public int handValue = 0;
	protected ArrayList <Card> cards;
	protected ArrayList <Card> selectedCards;
	protected ArrayList <Card> selectedJokers;
	protected HashSet <Card> knownCards;
	/**
	 * Holds the equivalentAceHigh of each real rank-1 card in the hand. These cards stay out of
	 * cards except between addAceHighs and removeAceHighs.
	 */
	protected ArrayList <Card> aceHighs;
	protected ArrayList <Card> jokers;
	
	protected Deck deck = Deck.getDeck();
	
	//----------------------------------------------------------------------------------------
	
	public PlayerHand() {
		cards = new ArrayList <Card> ();
		selectedCards = new ArrayList <Card> ();
		selectedJokers = new ArrayList <Card> ();
		knownCards = new HashSet <Card> ();
		aceHighs = new ArrayList <Card> ();
		jokers = new ArrayList <Card> ();
	}
	
	//----------------------------------------------------------------------------------------
	
	@Override
	protected abstract PlayerHand clone();

	protected void copyCards(PlayerHand newHand) {
		int i;
		
		// Bounded by cardCount and not cards.size(), which differ while ace-highs are added. Every
		// card is copied as unknown, so the copy's knownCards starts empty whatever the source
		// knew.
		for (i = 0 ; i < cardCount ; i++)
			newHand.addCard(cards.get(i), false);
	}
	
	//----------------------------------------------------------------------------------------
	
	public void addCard(Card newCard, boolean known) {
		
		int cardSuit = newCard.getCardSuit();
		int cardRank = newCard.getCardRank();
		
		cards.add(newCard);
		handValue += newCard.getCardValue();
		cardCount++;
		if (newCard.isJoker) {
			jokersCount++;
			jokers.add(newCard);
		}
		// Jokers are also counted in this suit.
		cardsPerSuit[cardSuit] += 1;
		if (known) {
			numberOfKnownCards++;
			valueOfKnownCards += newCard.getCardValue();
			knownCards.add(newCard);
		}
		// Only real aces get an ace-high twin. A joker that reports rank 1 is skipped.
		if ((cardRank == 1) && (newCard.isJoker == false))
			aceHighs.add(newCard.equivalentAceHigh);
	}
	
	//----------------------------------------------------------------------------------------
	
	public void addCards(ArrayList <Card> newCards, boolean known) {
		int i;
		
		for (i = 0 ; i < newCards.size() ; i++)
			addCard(newCards.get(i), known);
	}	
	
	//----------------------------------------------------------------------------------------
	
	public void removeCard(Card inOldCard) {
		Card oldCard = inOldCard;
		
		// Rank 14 is an ace-high twin. It is taken out of cards and aceHighs, and then the rest of
		// the method works on its ace-low card, because the counters only ever tracked the low
		// ace.
		if (oldCard.getCardRank() == 14) {
			cards.remove(inOldCard);
			aceHighs.remove(inOldCard);
			aceHighs.trimToSize();
			oldCard = inOldCard.equivalentAceLow;
		}
		else
			aceHighs.remove(oldCard.equivalentAceHigh);
		
		int cardSuit = oldCard.getCardSuit();
		
		cards.remove(oldCard);
		handValue -= oldCard.getCardValue();
		cardCount--;
		if (oldCard.isJoker) 
			jokersCount--;
		cardsPerSuit[cardSuit] -= 1;
		// The known totals drop only when the card was in knownCards. Removing an unknown card
		// leaves them alone.
		if ( knownCards.remove(oldCard)) {
			numberOfKnownCards--;
			valueOfKnownCards -= oldCard.getCardValue();
		}
		cards.trimToSize();
	}
	
	//----------------------------------------------------------------------------------------
	
	public void removeCards(ArrayList <Card> oldCards) {
		int i;
		
		for (i = 0 ; i < oldCards.size() ; i++)
			removeCard(oldCards.get(i));
	}
	
	//----------------------------------------------------------------------------------------
	
	public void addAceHighs() {
		// Changes cards and cardsPerSuit but not cardCount or handValue. Until removeAceHighs
		// runs, cards.size() is larger than cardCount.
		for (Card nextCard : aceHighs) {
			cards.add(nextCard);
			cardsPerSuit[nextCard.getCardSuit()] += 1;
		}
	}

	//----------------------------------------------------------------------------------------
	
	public void removeAceHighs() {
		Card nextCard;
		// The size is read once. Removal goes by equality, so each twin is taken out of cards once
		// per pass.
		int numberOfAces = aceHighs.size();
		
		for (int i = 0 ; i < numberOfAces ; i++) {
			nextCard = aceHighs.get(i);
			cards.remove(nextCard);
			cardsPerSuit[nextCard.getCardSuit()] -= 1;
		}
	}
	
	//----------------------------------------------------------------------------------------

	public Iterator<Card> iterator() {
		return cards.iterator();
	}
	
	//----------------------------------------------------------------------------------------
	
	public void discardAndPickupFromDeck() {
		// A card drawn from the deck is added as unknown. A card taken from the discard pile is
		// added as known, because it was face up.
		addCard(deck.nextCard(), false);

		discard();
	}
	
	//----------------------------------------------------------------------------------------
	
	public Card discardAndPickupFromDiscard(int whichDiscard) {
		
		Card discardedCard = deck.getAvailableDiscard(whichDiscard);
		addCard(discardedCard, true);
		
		discard();
		
		return discardedCard;
	}
	
	//----------------------------------------------------------------------------------------
	
	public void discardWithoutPickup() {

		discard();
		
	}
	
	//----------------------------------------------------------------------------------------
	
	protected void discard() {
		
		// The count is taken before the selection is emptied. removeCards and deck.discard both
		// need the selected cards, so clearing comes last.
		numberOfCardsDiscarded = selectedCards.size();
		removeCards(selectedCards);
		deck.discard(selectedCards);
		clearSelectedCards();
		
	}

	//----------------------------------------------------------------------------------------
	
	public void clearSelectedCards() {
		
		selectedCards.clear();
		selectedJokers.clear();
		selectedCount = 0;
		jokersSelectedCount = 0;
	}

	//----------------------------------------------------------------------------------------
	
	protected ArrayList <Card> sortByRank( ArrayList <Card> whatToSort) {
		ArrayList <Card> sortByRank = new ArrayList <Card> ();
		
		sortByRank.addAll(whatToSort);
		
		// Highest rank first. Collections.sort is stable, so cards of equal rank keep their order.
		// For example, ranks 3, 12, 1 become 12, 3, 1.
		Collections.sort(sortByRank, new Comparator<Card>() {
	        @Override
			public int compare(Card c1, Card c2) {
	        	int i = c2.getCardRank() - c1.getCardRank();
	        	
	        	if (i<0)
	        		return -1;
	        	else if (i>0)
	        		return 1;
	        	return 0;
	        }
	    });
		
		return(sortByRank);
	}

	//----------------------------------------------------------------------------------------
	
	protected ArrayList <Card> sortBySuitAndRank( ArrayList <Card> whatToSort) {
		ArrayList <Card> sortBySuitAndRank = new ArrayList <Card> ();

		sortBySuitAndRank.addAll(whatToSort);

		Collections.sort(sortBySuitAndRank, new Comparator<Card>() {
	        @Override
			public int compare(Card c1, Card c2) {
			    int i;
		        // Suit ascending, then rank descending within a suit. Multiplying by 100 keeps
		        // suit dominant. For example, c1 (suit 0, rank 5) against c2 (suit 1, rank 2)
		        // gives -100 + 2 - 5 = -103, so c1 comes first.
		        if (settings.getAutoSortCardsAceHigh())
		        	i = (c1.getCardSuit() - c2.getCardSuit()) * 100 + c2.getCardRankAceHigh() - c1.getCardRankAceHigh();
		        else
		        	i = (c1.getCardSuit() - c2.getCardSuit()) * 100 + c2.getCardRank() - c1.getCardRank();

	        	if (i<0)
	        		return -1;
	        	else if (i>0)
	        		return 1;
	        	return 0;
	        }
	    });
		return(sortBySuitAndRank);
	}
	
	//----------------------------------------------------------------------------------------
	
	public boolean canYaniv() {
		
		// The limit is inclusive: a hand worth exactly the yaniv amount qualifies.
		return (handValue <= YanivGameActivity.settings.getYanivAmount());
	}
	
	//----------------------------------------------------------------------------------------
	
	public void sortSelf() {
		
		// Order setting 1 sorts by rank first. Any other value sorts by suit first.
		if (settings.getAutoSortCardsOrder() == 1)
			sortSelfByRankAndSuit()	;
		else
			sortSelfBySuitAndRank()	;
	}

	//----------------------------------------------------------------------------------------
	
	public void sortSelfByRankAndSuit() {
		
		Collections.sort(cards, new Comparator<Card>() {
	        @Override
			public int compare(Card c1, Card c2) {
	        	int i;
		        // Rank descending, then suit descending. With ace-high, a king against an ace
		        // gives (14 - 13) * 100 = 100, so the ace comes first.
		        if (settings.getAutoSortCardsAceHigh())
		        	i = (c2.getCardRankAceHigh() - c1.getCardRankAceHigh()) * 100 + c2.getCardSuit() -  c1.getCardSuit();
		        else
		        	i = (c2.getCardRank() - c1.getCardRank()) * 100  + c2.getCardSuit() -  c1.getCardSuit();

	        	if (i<0)
	        		return -1;
	        	else if (i>0)
	        		return 1;    		
	        	else 
	        		return 0;
	        }
	    });

	}

	//----------------------------------------------------------------------------------------
	
	public void sortSelfBySuitAndRank() {
		
		Collections.sort(cards, new Comparator<Card>() {
	        @Override
			public int compare(Card c1, Card c2) {
	        	// Unlike sortBySuitAndRank, this sorts suits in descending order and ignores the
	        	// ace-high setting.
	        	int i = (c2.getCardSuit() - c1.getCardSuit()) * 100 + c2.getCardRank() - c1.getCardRank();

	        	if (i<0)
	        		return -1;
	        	else if (i>0)
	        		return 1;
	        	return 0;
	        }
	    });

	}
	
	//----------------------------------------------------------------------------------------
	
	public void selectAll(ArrayList <Card> inCards){
		
		// Replaces the selection and recounts its jokers. selectedJokers is left as it was.
		selectedCards.clear();
		selectedCards.addAll(inCards);
		selectedCount = selectedCards.size();
		jokersSelectedCount = 0;
		for(Card card : selectedCards) {
			if (card.isJoker)
				jokersSelectedCount++;
		}
	}

	//----------------------------------------------------------------------------------------
	
	public ArrayList<Card> getSelectedCards()
	{
		// Returns the live list, so changes made by the caller become the selection.
		return(selectedCards);
	}
	
	//----------------------------------------------------------------------------------------

	public boolean knowAllCards()
	{
		// Also true for an empty hand, where both counts are zero.
		return(numberOfKnownCards == cardCount);
	}
	
	//----------------------------------------------------------------------------------------

	public int getValueOfKnownCards()
	{
		return(valueOfKnownCards);
	}
	
	//----------------------------------------------------------------------------------------
	
	public Card[] getCardsAsArray() {

		Card [] cardsArray = new Card[cardCount];
		cards.toArray(cardsArray);
		
		return(cardsArray);
	}
	
	//----------------------------------------------------------------------------------------
	
	@Override
	public String toString()
	{
		// The card count followed by each card's short form, with no separators.
		String handAsString = Integer.toString(cards.size());
		
		for(Card nextCard : cards)
			handAsString+= nextCard.toShortString();

		return(handAsString);
	}


	public int getNumberOfCards()
	{
		return(cardCount);
	}

	public void setNumberOfCardsDiscarded(int numberOfCardsDiscarded) {
		this.numberOfCardsDiscarded = numberOfCardsDiscarded;
	}

	public int getNumberOfCardsDiscarded() {
		return(numberOfCardsDiscarded);
	}

	public ArrayList<Card> getCards() {
		return(cards);
	}

	public void setDiscardedRank(int discardedRank) {
		this.discardedRank = discardedRank;
	}

	public int getDiscardedRank() {
		return discardedRank;
	}
	
	public String getCrashData()
	{
		// Lists every card, including any ace-highs that were added, and ends with an HTML line
		// break.
		String errorMessage="";

		errorMessage+="Cards: ";
		for (Card card : cards)
			errorMessage+=card.toString()+" ";
		
		errorMessage+="<BR>";
		return(errorMessage);
	}

}

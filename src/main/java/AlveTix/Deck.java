package AlveTix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import ui.YanivGameActivity;

public final class Deck implements Serializable{
	
	private static final long serialVersionUID = -3085427575625532536L;

	public static final int fromUndecided = 0;
	public static final int fromDeck = 1;
	public static final int fromDiscard = 2;
	public static final String[] whereFromArray = {"", "deck", "discard pile"};

	private static Deck deck;
	private Card[] theDeck;
	private ArrayList<Card> allDiscards;
	private ArrayList<Card> currentDiscards;
	private ArrayList<Card> availableDiscards;
	private int currentCard;
	private int cardsInDeck;
	private int deckValue;
	public long seed;
	
	@Override
	public Deck clone(){
		this.deck.theDeck = this.theDeck.clone();
		this.deck.allDiscards = (ArrayList<Card>)this.allDiscards.clone();
		this.deck.currentDiscards = (ArrayList<Card>)this.currentDiscards.clone();
		this.deck.availableDiscards = (ArrayList<Card>)this.availableDiscards.clone();
		this.deck.currentCard = this.currentCard;
		this.deck.cardsInDeck = this.cardsInDeck;
		this.deck.deckValue = this.deckValue;
		this.deck.seed = this.seed;
		return this.deck;
	}
	
	private Deck(){
	}
	
	public static Deck getDeck(){
		if (deck == null){
			deck = new Deck();
		}
		return deck;
	}
	
	private Object readResolve(){
		this.clone();
		return getDeck();
	}
	
	public void initialiseDeck(){
		
		final int numberOfSuits = 4, 
				  numberOfFirstRank = 1,				//ACE,
				  numberOfLastRank = 14,				//KING, 
				  numberOfJokers = 2;
		

		Card newCard;
		
		try{
			int numberOfDecks = YanivGameActivity.settings.getNumberOfDecks();
			final int cardsPerDeck = 54;
			
			deckValue = 0;
			
			// Holds numberOfDecks full packs plus one trailing slot; that slot stays null so
			// reshuffle's value loop stops there once the deck is full.
			this.theDeck = new Card[cardsPerDeck * numberOfDecks + 1]; //must make a larger array with 1 extra element to prevent overflow errors when cards removed from deck
			
			for(int i = 0; i < numberOfDecks; i++){

				for (int suit = 0; suit < numberOfSuits; suit++){
					for (int rank = numberOfFirstRank; rank < numberOfLastRank; rank++){
						newCard = new Card(Card.suits[suit], Card.ranks[rank]);
						// Each pack takes 54 slots: 13 ranks per suit fill 0..51, so for pack 1
						// the ace of the second suit lands at 54 + 13 + 0 = 67.
						theDeck[(i*cardsPerDeck) + (suit * (numberOfLastRank -1)) + (rank - 1)] = newCard;
						this.deckValue += theDeck[(i*cardsPerDeck) + (suit * 13) + (rank - 1)].getCardValue();
					}
				}
				
				// Jokers occupy the last two slots of each pack, 52 and 53 relative to its start.
				for(int joker = numberOfSuits * 13; joker < (numberOfSuits * 13) + numberOfJokers; joker++){
					theDeck[(i*cardsPerDeck) + joker] = new Card(0, 0);
				}
			}
			
			theDeck[cardsPerDeck * numberOfDecks] = null;	//marks the end of the cards for the deckValue calculation inside reshuffle
							
			// Counts all cards including jokers, e.g. 2 decks give 108.
			this.cardsInDeck = numberOfDecks * cardsPerDeck;
			
			shuffle();
		}catch(Exception e){
		}
	}
	
	public void shuffle(){
		// The seed is kept so getCrashData can report it and a shuffle can be replayed.
		seed = new Random().nextLong();
		Random randomiser = new Random(seed);
		
		// nextCard increments before reading, so -1 makes the first draw index 0.
		currentCard = -1;
		
		for(int i = 0; i < cardsInDeck; i++){
			// Every position swaps with any index below cardsInDeck, so only the live cards are
			// mixed.
			int j = randomiser.nextInt(cardsInDeck);
			Card temp = theDeck[i];
			theDeck[i] = theDeck[j];
			theDeck[j] = temp;
		}
		
		allDiscards = new ArrayList<Card>();
	}
	
	public void reshuffle(){
		
		try{
				int i;

				// Copies the discards into the front of theDeck; positions after them keep earlier
				// contents unless toArray writes a null right after the list.
				allDiscards.toArray(theDeck);
								
				cardsInDeck = allDiscards.size();
				
				deckValue = 0;
								
				// Sums values only up to the first null, so deckValue covers the copied discards
				// when a null follows them.
				for(i = 0; i < theDeck.length; i++){
					if (theDeck[i] == null){
						break;
					}
					deckValue += theDeck[i].getCardValue();
					// Clears the flag so discard subtracts these cards' values again once they
					// come back out.
					theDeck[i].wasPreviouslyDiscarded = false;
				}
				
					shuffle();
				

		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	public Card nextCard(){
		Card cardRemoved = null;
		
		try{
			currentCard ++;
			
			if (currentCard < cardsInDeck){	//under normal circumstances
				cardRemoved = theDeck[currentCard];
			}else{
				YanivGameActivity.thisActivity.announceReshuffle();
				// shuffle resets currentCard to -1, so the following increment reads index 0.
				reshuffle();							//reshuffle to set currentCard to correct value
				currentCard ++;
				cardRemoved = theDeck[currentCard];
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return cardRemoved;
	}
	
	public void pushCard(Card card){
		// Writes the given card into the slot of the last card drawn and steps back to it; valid
		// only straight after nextCard.
		theDeck[currentCard] = card;		//force card to override
		currentCard--;						//retreat to card previously removed
	}
	
	public Card peek(){
		// peek draws then pushes back, so a peek on an empty deck triggers a reshuffle and
		// announcement.
		Card remainingCard = nextCard();
		pushCard(remainingCard);
		return remainingCard;
	}
	
	public void setDiscard(Card opponentExpose){
		
		this.currentDiscards = new ArrayList<Card>();
		this.currentDiscards.add(opponentExpose);
		//use current discards by default if none discarded on first turn
		this.availableDiscards = new ArrayList<Card>();
		this.availableDiscards.add(opponentExpose);
			
		// The opening face-up card leaves the unseen pool, so its value is removed from deckValue.
		this.deckValue -= opponentExpose.getCardValue();
	
	}
	
	
	public void discard(ArrayList<Card> inDiscards){
				
		// The previous player's discards move into allDiscards before being replaced, so they
		// return at the next reshuffle.
		allDiscards.addAll(currentDiscards);						//secure from previous player for updating of deck on reshuffle
		
		for (Card inDiscard : inDiscards){
			// The flag keeps a card that goes round the discard pile from being subtracted from
			// deckValue twice.
			if(!inDiscard.wasPreviouslyDiscarded){
				this.deckValue -= inDiscard.getCardValue();
				inDiscard.wasPreviouslyDiscarded = true;
			}
		}
		
		this.currentDiscards = new ArrayList<Card>();
		this.currentDiscards.addAll(inDiscards);
		
		this.availableDiscards = new ArrayList<Card>();
		// Only the first and last cards of a discard can be picked up; a single card appears once.
		// An empty list throws here.
		this.availableDiscards.add(inDiscards.get(0));
		
		if (inDiscards.size() > 1){
			this.availableDiscards.add(inDiscards.get(inDiscards.size() - 1));
		}
		
	}
	
	public Card getAvailableDiscard(int whichOne){
		
		Card takenCard = availableDiscards.get(whichOne);
		// the card leaves the pile, so the next reshuffle does not bring it back into the deck
		currentDiscards.remove(takenCard);
		return takenCard;
	}
	
	public ArrayList<Card> getCurrentDiscards(){
		return currentDiscards;
	}
	
	public String getCurrentDiscardsAsString(){
		String currentDiscardsString = "";
		
		for(Card currentDiscard: currentDiscards){
			currentDiscardsString += currentDiscard.toString(); 
		}
		
		return currentDiscardsString;
	}
	
	public int currentDiscardSize(){
		return currentDiscards.size();
	}
	
	public int availableDiscardSize(){
		return availableDiscards.size();
	}
	
	public Card firstAvailableDiscard(){
		return availableDiscards.get(0);
	}
	
	public Card secondAvailableDiscard(){
		
		if (availableDiscards.size() == 2){
			return availableDiscards.get(1);
		}
		
		return null;
	}

	public int averageRemainingCardsValues(){
		// Divides by cards left undrawn, e.g. 54 cards with currentCard 9 gives 44; with none left
		// it divides by one, as the next draw reshuffles.
		return this.deckValue / Math.max(1, cardsInDeck - currentCard - 1);
	}

	public String getCrashData(){
		String errorMessage = "";
		errorMessage +=  "Seed: " + String.valueOf(seed) + "<BR> ";
		if(this.currentDiscards != null){
			errorMessage += "Current Discards: ";
			for(Card discard: currentDiscards){
				errorMessage += discard.toString() + " ";
			}
		errorMessage += "<BR> ";
		}	
		return errorMessage;
	}
	
}

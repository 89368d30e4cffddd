package AlveTix;

import java.io.Serializable;

import galnevel.pkg.R;

/**
 * One playing card: suit 0..3 (clubs, diamonds, hearts, spades), rank 1 (ace) to 13 (king), or a
 * joker, made as Card(0, 0).<br>
 * Every real ace carries a twin of rank 14, equivalentAceHigh, so that an ace can also end a run
 * above the king; the twin points back to its ace through equivalentAceLow.
 */
public class Card implements Serializable {

	private static final long serialVersionUID = 2817394650823341572L;

	public static final int[] suits = {0, 1, 2, 3};
	/**
	 * Indexed by rank: 1 is the ace, 13 the king.
	 */
	public static final int[] ranks = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

	/**
	 * Index 14 is the high twin of an ace, so it prints as "A" like rank 1; index 0 is used only
	 * for jokers.
	 */
	private static final String[] rankNames = {"Joker", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};
	private static final String[] suitNames = {"\u2663", "\u2666", "\u2665", "\u2660"};
	/**
	 * Indexed by rank like rankNames, so 'T' is the ten and the last 'A' is the rank 14 twin;
	 * jokers never reach this string.
	 */
	private static final String shortRankNames = "-A23456789TJQKA";
	private static final String shortSuitNames = "CDHS";

	/**
	 * Card faces by suit, then by rank - 1.
	 */
	private static final int[][] cardImages = {
		{R.drawable.cal, R.drawable.c2l, R.drawable.c3l, R.drawable.c4l, R.drawable.c5l, R.drawable.c6l, R.drawable.c7l,
			R.drawable.c8l, R.drawable.c9l, R.drawable.ctl, R.drawable.cjl, R.drawable.cql, R.drawable.ckl},
		{R.drawable.dal, R.drawable.d2l, R.drawable.d3l, R.drawable.d4l, R.drawable.d5l, R.drawable.d6l, R.drawable.d7l,
			R.drawable.d8l, R.drawable.d9l, R.drawable.dtl, R.drawable.djl, R.drawable.dql, R.drawable.dkl},
		{R.drawable.hal, R.drawable.h2l, R.drawable.h3l, R.drawable.h4l, R.drawable.h5l, R.drawable.h6l, R.drawable.h7l,
			R.drawable.h8l, R.drawable.h9l, R.drawable.htl, R.drawable.hjl, R.drawable.hql, R.drawable.hkl},
		{R.drawable.sal, R.drawable.s2l, R.drawable.s3l, R.drawable.s4l, R.drawable.s5l, R.drawable.s6l, R.drawable.s7l,
			R.drawable.s8l, R.drawable.s9l, R.drawable.stl, R.drawable.sjl, R.drawable.sql, R.drawable.skl}};

	/**
	 * Jokers are made in pairs, one black and one red.
	 */
	private static int jokersMade = 0;

	private int suit;
	private int rank;
	private boolean redJoker;

	public boolean isJoker;
	public boolean wasPreviouslyDiscarded = false;
	public Card equivalentAceHigh;
	public Card equivalentAceLow;

	public Card(int suit, int rank) {
		this.suit = suit;
		this.rank = rank;
		isJoker = (rank == 0);
		if (isJoker) {
			// The first joker made is black (0 % 2 is 0), the second red, and so on.
			redJoker = (jokersMade++ % 2) == 1;
		} else if (rank == 1) {
			// The twin is made by the private constructor, which gives it no twin of its own, so
			// this does not recurse.
			equivalentAceHigh = new Card(this);
		}
	}

	/**
	 * The rank 14 twin of an ace.
	 */
	private Card(Card aceLow) {
		suit = aceLow.suit;
		rank = 14;
		equivalentAceLow = aceLow;
	}

	public int getCardSuit() {
		return suit;
	}

	public int getCardRank() {
		return rank;
	}

	public int getCardRankAceHigh() {
		return (rank == 1) ? 14 : rank;
	}

	/**
	 * A joker standing in for a run card keeps isJoker, so it is still worth 0; the rank 14 twin
	 * is worth 1 like its ace.
	 */
	public int getCardValue() {
		if (isJoker)
			return 0;
		if (rank == 14)
			return 1;
		// Jack, queen and king are worth 10.
		return Math.min(rank, 10);
	}

	/**
	 * True when this card is the next one down in a run: same suit, one rank below.
	 */
	public boolean immediatelyFollows(Card previous) {
		// Runs are checked downwards: a 6 follows a 7, and a king follows the rank 14 twin of an
		// ace.
		return suit == previous.suit && rank == previous.rank - 1;
	}

	/**
	 * Lets a joker stand in for a card of a run; resetJoker gives it back its own values.
	 */
	public void setValuesForJoker(int suit, int rank) {
		// isJoker is left as it is, so the card still scores 0 and still shows the joker image.
		this.suit = suit;
		this.rank = rank;
	}

	public void setRankForJoker(int rank) {
		this.rank = rank;
	}

	/**
	 * redJoker is kept, so the joker keeps its colour after the reset.
	 */
	public void resetJoker() {
		suit = 0;
		rank = 0;
	}

	public int getCardImageL() {
		if (isJoker)
			return redJoker ? R.drawable.rjl : R.drawable.bjl;
		// The rank 14 twin uses the face of its ace.
		return cardImages[suit][(rank == 14 ? 1 : rank) - 1];
	}

	public int getCardImage() {
		// The small image is the same for both jokers; only the large one shows the colour.
		return isJoker ? R.drawable.bj : getCardImageL();
	}

	@Override
	public String toString() {
		if (isJoker)
			return "[" + rankNames[0] + "]";
		return "[" + rankNames[rank] + suitNames[suit] + "]";
	}

	public String toShortString() {
		if (isJoker)
			return "JO";
		return "" + shortRankNames.charAt(rank) + shortSuitNames.charAt(suit);
	}
}

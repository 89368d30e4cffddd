package util;

import PlayerControl.Player;

import android.content.Context;

import ui.YanivGameActivity;

/**
 * The player's leaderboard score for the current game: each discard, Yaniv, Assaf and win adds
 * fixed points, being Assafed takes points off. The game screen shows it after every change.
 */
public class ScoringForScoreloop {

	private static final int SAME_RANK_POINTS_PER_CARD = 10;
	private static final int STRAIGHT_POINTS_PER_CARD = 20;
	private static final int YANIV_POINTS = 100;
	private static final int ASSAF_POINTS = 150;
	private static final int ASSAFED_POINTS = -100;
	private static final int POINT_DIFFERENCE_POINTS = 2;
	private static final int WINNING_POINTS = 500;

	/**
	 * One score for the whole process; initialise sets it back to 0.
	 */
	private static int score = 0;

	/**
	 * A new game screen starts from no score, until a saved game gives its own.
	 */
	public static void initialise(Context context) {
		score = 0;
	}

	public static void resetScore() {
		setScore(0);
	}

	public static int getScore() {
		return score;
	}

	/**
	 * Every change goes through here, so the shown score is always refreshed.
	 */
	public static void setScore(int newScore) {
		score = newScore;
		showCurrentScore();
	}

	/**
	 * More cards of one rank give more points: 1 card 10, 2 cards 40, 3 cards 90.
	 */
	public static void addSameRankScore(int numberOfCards) {
		// 4 cards give 160 and 5 give 250. addStrFlushScore squares too: 3 cards give 180, 4 give
		// 320, 5 give 500.
		add(SAME_RANK_POINTS_PER_CARD * numberOfCards * numberOfCards);
	}

	public static void addStrFlushScore(int numberOfCards) {
		add(STRAIGHT_POINTS_PER_CARD * numberOfCards * numberOfCards);
	}

	public static void addYanivScore() {
		add(YANIV_POINTS);
	}

	public static void addAssafScore() {
		add(ASSAF_POINTS);
	}

	public static void addAssafedScore() {
		add(ASSAFED_POINTS);
	}

	/**
	 * Points for every point the other players' hands hold above the human's hand (taken off when
	 * below).
	 */
	public static void addPointDifferenceScore(Player[] players) {
		int difference = 0;
		// players[0] is the human. The loop stops at the first empty seat. For example, the human
		// holds 5 and the others 12 and 20: (7 + 15) × 2 = 44.
		for (int i = 1; i < players.length && players[i] != null; i++)
			difference += players[i].getHandValue() - players[0].getHandValue();
		add(POINT_DIFFERENCE_POINTS * difference);
	}

	public static void addWinningScore() {
		add(WINNING_POINTS);
	}

	private static void add(int points) {
		setScore(score + points);
	}

	private static void showCurrentScore() {
		// only the game screen shows the score
		if (YanivGameActivity.thisActivity != null)
			YanivGameActivity.thisActivity.showCurrentScore(score);
	}
}

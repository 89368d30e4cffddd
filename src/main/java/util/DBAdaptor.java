package util;

import PlayerControl.Player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The game's store: the scores of each hand of the current game, one row of counters of what the
 * human player did (the stats), and the awards won on those counters.<br>
 * Score columns are named by player id, so a two-player game uses player0 and player2.<br>
 * The database stays open while the application runs, so the cursors handed out can still be read
 * after close().
 */
public class DBAdaptor {

	private static final String DATABASE_NAME = "yaniv.db";
	/**
	 * onUpgrade does nothing, so raising this leaves an existing database's tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Points added to the hand of a player whose Yaniv was Assafed.
	 */
	private static final int ASSAF_PENALTY = 30;

	/**
	 * These names become columns in onCreate and are pasted into the SQL in count().
	 * discardedSameRank takes only 1 to 5, and discardedStaight only 3 to 5.
	 */
	private static final String[] STATS_COLUMNS = {
		"handsPlayed", "handsWon", "handsLost", "yanivsWon", "assafsDeclared", "timesAssafed",
		"gamesWon", "gamesLost", "gamesWonAllHands", "gamesLostAllHands", "gamesCancelled", "turns",
		"sameRank1", "sameRank2", "sameRank3", "sameRank4", "sameRank5", "straight3", "straight4", "straight5"};

	/**
	 * Award types: a progressive award has four levels on one counter, a single one is won once,
	 * a multiple one is won at each of its four counts.
	 */
	private static final int PROGRESSIVE = 0, SINGLE = 1, MULTIPLE = 2;

	/**
	 * Each row fills the 11 placeholders of the insert in order: column, type, text, the bronze to
	 * platinum counts, then the bronze to platinum messages. ^1 is a MessageBuilder placeholder.
	 */
	private static final Object[][] AWARDS = {
		{"yanivsWon", PROGRESSIVE, "Win ^1 hands by calling Yaniv", 5, 25, 100, 250,
			"Bronze Yaniv", "Silver Yaniv", "Gold Yaniv", "Platinum Yaniv"},
		{"gamesWonAllHands", SINGLE, "Win a game without losing a hand", 1, 1, 1, 1,
			"Clean sweep", "Clean sweep", "Clean sweep", "Clean sweep"},
		{"straight5", MULTIPLE, "Discard a run of five cards ^1 times", 1, 5, 10, 25,
			"Long runner", "Long runner II", "Long runner III", "Long runner IV"}};

	/**
	 * Shared by every adaptor. It is replaced only when the application context differs from the
	 * one it was made with.
	 */
	private static DatabaseHelper databaseHelper;
	private final Context context;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE scores (_id INTEGER PRIMARY KEY, player0Score INTEGER, player1Score INTEGER, "
					+ "player2Score INTEGER, player3Score INTEGER)");

			StringBuilder stats = new StringBuilder("CREATE TABLE stats (");
			for (String column : STATS_COLUMNS)
				stats.append(column).append(" INTEGER NOT NULL DEFAULT 0, ");
			// Drops the ", " after the last column.
			stats.setLength(stats.length() - 2);
			db.execSQL(stats.append(")").toString());
			// The single counter row; count() updates every row, so it relies on there being just
			// this one.
			db.execSQL("INSERT INTO stats DEFAULT VALUES");

			db.execSQL("CREATE TABLE awards (_id INTEGER PRIMARY KEY, stats_column_name TEXT, award_type INTEGER, "
					+ "stats_requirement_text TEXT, count_requirement_bronze INTEGER, count_requirement_silver INTEGER, "
					+ "count_requirement_gold INTEGER, count_requirement_platinum INTEGER, message_bronze TEXT, "
					+ "message_silver TEXT, message_gold TEXT, message_platinum TEXT)");
			for (Object[] award : AWARDS)
				db.execSQL("INSERT INTO awards (stats_column_name, award_type, stats_requirement_text, "
						+ "count_requirement_bronze, count_requirement_silver, count_requirement_gold, "
						+ "count_requirement_platinum, message_bronze, message_silver, message_gold, message_platinum) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", award);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only one version so far
		}
	}

	public DBAdaptor(Context context) {
		// Uses the application context, so adaptors made by different screens share one helper and
		// no screen is held.
		this.context = context.getApplicationContext();
	}

	public DBAdaptor open() {
		// The helper is static, so it is checked and replaced under the class lock.
		synchronized (DBAdaptor.class) {
			if (databaseHelper == null || databaseHelper.context != context)
				databaseHelper = new DatabaseHelper(context);
			db = databaseHelper.getWritableDatabase();
		}
		return this;
	}

	/**
	 * Ends this adaptor's use of the database, which stays open for the application.
	 */
	public void close() {
		// Any other method called after this, before open() is called again, throws
		// NullPointerException on db.
		db = null;
	}

	// ------------------------------------------------ scores ------------------------------------------------

	public void clearScores() {
		db.delete("scores", null, null);
	}

	private static String scoreColumn(Player player) {
		return "player" + player.getPlayerId() + "Score";
	}

	/**
	 * The caller scores 0, every other player the value of its hand.
	 */
	public void addScoresYaniv(Player yanivPlayer, ArrayList<Player> losingPlayers) {
		ContentValues scores = new ContentValues();
		// Seats not put here stay NULL in the row.
		scores.put(scoreColumn(yanivPlayer), 0);
		for (Player player : losingPlayers)
			scores.put(scoreColumn(player), player.getHandValue());
		db.insert("scores", null, scores);
	}

	/**
	 * The Assaf players score 0, the caller the value of its hand plus the penalty, the others the
	 * value of their hands.
	 */
	public void addScoresAssaf(ArrayList<Player> assafPlayers, Player yanivPlayer, ArrayList<Player> losingPlayers) {
		ContentValues scores = new ContentValues();
		for (Player player : assafPlayers)
			scores.put(scoreColumn(player), 0);
		// For example, a hand worth 5 scores 35.
		scores.put(scoreColumn(yanivPlayer), yanivPlayer.getHandValue() + ASSAF_PENALTY);
		for (Player player : losingPlayers)
			scores.put(scoreColumn(player), player.getHandValue());
		db.insert("scores", null, scores);
	}

	/**
	 * One row per hand: _id is the hand number.
	 */
	public Cursor getScores() {
		// _id is an INTEGER PRIMARY KEY, so it counts up as hands are added. After clearScores
		// empties the table it starts again at 1.
		return db.query("scores", new String[] {"_id", "player0Score", "player1Score", "player2Score", "player3Score"},
				null, null, null, null, "_id");
	}

	/**
	 * One row: each player's total (0 for a seat not in the game), and the lowest and highest total
	 * of the players in the game.
	 */
	public Cursor getTotalScores() {
		// Four one-row selects, one per seat. A seat with no scores sums to NULL, which MIN and
		// MAX skip.
		String totals = "SELECT SUM(player0Score) AS total FROM scores UNION ALL SELECT SUM(player1Score) FROM scores "
				+ "UNION ALL SELECT SUM(player2Score) FROM scores UNION ALL SELECT SUM(player3Score) FROM scores";
		// An aggregate with no GROUP BY always gives one row, even with no hands played. For
		// example, seats 0 and 2 holding 30 and 45 give totals 30, 0, 45, 0, lowest 30 and highest
		// 45.
		return db.rawQuery("SELECT IFNULL(SUM(player0Score), 0) AS player0Total, IFNULL(SUM(player1Score), 0) AS player1Total, "
				+ "IFNULL(SUM(player2Score), 0) AS player2Total, IFNULL(SUM(player3Score), 0) AS player3Total, "
				+ "(SELECT IFNULL(MIN(total), 0) FROM (" + totals + ")) AS lowestScore, "
				+ "(SELECT IFNULL(MAX(total), 0) FROM (" + totals + ")) AS highestScore FROM scores", null);
	}

	// ------------------------------------------------ stats ------------------------------------------------

	private void count(String column) {
		// The column name is pasted in, so only names from STATS_COLUMNS may reach here.
		db.execSQL("UPDATE stats SET " + column + " = " + column + " + 1");
	}

	public void handStart() {
		count("handsPlayed");
	}

	/**
	 * @param humanWasAssafed true when the hand ended in an Assaf
	 */
	public void handOver(boolean humanWon, boolean byYaniv, boolean humanWasAssafed) {
		count(humanWon ? "handsWon" : "handsLost");
		// With the flag true, a win counts as an Assaf declared and a loss as being Assafed.
		// yanivsWon counts only when the flag is false.
		if (humanWasAssafed)
			count(humanWon ? "assafsDeclared" : "timesAssafed");
		else if (humanWon && byYaniv)
			count("yanivsWon");
	}

	public void gameOver(boolean wonByHuman, boolean wonAllHands, boolean lostAllHands) {
		count(wonByHuman ? "gamesWon" : "gamesLost");
		if (wonAllHands)
			count("gamesWonAllHands");
		if (lostAllHands)
			count("gamesLostAllHands");
	}

	public void gameCancelled() {
		count("gamesCancelled");
	}

	public void turnOver() {
		count("turns");
	}

	public void discardedSameRank(int numberOfCards) {
		count("sameRank" + numberOfCards);
	}

	public void discardedStaight(int numberOfCards) {
		count("straight" + numberOfCards);
	}

	public Cursor getStatsRow() {
		return db.query("stats", STATS_COLUMNS, null, null, null, null, null);
	}

	// ------------------------------------------------ awards ------------------------------------------------

	public Cursor getAwardsList() {
		return db.query("awards", null, null, null, null, null, "_id");
	}
}

package ui;

import static org.robolectric.Shadows.shadowOf;

import AlveTix.Card;

import PlayerControl.AutomatedPlayer;
import PlayerControl.Player;

import ZentaTia.ZentaTia_2;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game screen as Android does and sets up hands and turns for the tests.
 */
class GameFixture {

	static final int CLUBS = 0, DIAMONDS = 1, HEARTS = 2, SPADES = 3;

	/**
	 * Sets one setting the way the settings screen stores it.
	 */
	static void setting(String key, Object value) {
		// commit writes before returning, so the screen built next reads the new value. Anything
		// but a boolean goes in as a string.
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(key, String.valueOf(value)).commit();
	}

	/**
	 * The game screen, started from the launcher intent, with cards moving at once.
	 */
	static ActivityController<YanivGameActivity> startGame(int players) {
		setting("NumberOfPlayers", players);
		// Without animation, cards land in place as soon as the main looper idles.
		setting("CardAnimation", false);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<YanivGameActivity> controller = Robolectric.buildActivity(YanivGameActivity.class, launch).setup();
		// setup runs the lifecycle; idling then runs the work it posted, such as the deal.
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Gives the player exactly these cards.
	 */
	static void giveHand(Player player, Card... cards) {
		// A copy is passed because the hand's own card list is what gets emptied.
		player.playerHand.removeCards(new ArrayList<Card>(player.playerHand.getCards()));
		for (Card card : cards)
			player.addCard(card, false);
	}

	/**
	 * Gives every computer player a hand too high to call Yaniv.
	 */
	static void giveComputersHighHands(YanivGameActivity activity) {
		for (Player player : activity.game.getPlayers())
			if (player != null && !player.isHuman())
				giveHand(player, new Card(CLUBS, 13), new Card(DIAMONDS, 12), new Card(HEARTS, 9), new Card(SPADES, 8),
						new Card(CLUBS, 6));
	}

	/**
	 * Makes it the given player's turn, dropping the move a computer player was waiting to make.
	 */
	static void turnOf(Player player) {
		// pauseTurn drops the computer's delayed move; otherwise it could fire on a later idleFor
		// and take a turn out of order.
		Player current = ZentaTia_2.getCurrentPlayer();
		if (current instanceof AutomatedPlayer)
			((AutomatedPlayer) current).pauseTurn();
		ZentaTia_2.setCurrentPlayer(player);
		// awaitTurn is called only after the player is made current, so the turn begins for the
		// player already recorded.
		player.awaitTurn();
	}

	static Player human(YanivGameActivity activity) {
		return activity.game.getPlayer(0);
	}

	/**
	 * Only tasks already due run here; delayed moves, such as a computer's pause, still wait.
	 */
	static void tap(View view) {
		view.performClick();
		idle();
	}
}

/*
 * Robolectric tests for the game screen's options menu in a three-player game. The setup inflates
 * the menu into a PopupMenu's Menu. choose fires an item, runs the main looper and returns the
 * next activity the screen started. The help and controls screens are compared with the raw text
 * files, and the cancel test compares the stats row and a snapshot of the table before and after.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import PlayerControl.Player;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import util.DBAdaptor;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private YanivGameActivity activity;
	private Menu menu;

	@Before
	public void gameMenu() {
		activity = GameFixture.startGame(3).get();
		menu = new PopupMenu(activity, activity.ivwDeck).getMenu();
		activity.onCreateOptionsMenu(menu);
	}

	private Intent choose(int item) {
		menu.performIdentifierAction(item, 0);
		GameFixture.idle();
		// Robolectric returns null here when the item started no activity, as with the dialog
		// items.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String helpText(Intent intent, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) help.findViewById(R.id.TextView_HelpText)).getText().toString();
	}

	private static String raw(String name) throws IOException {
		// The path is relative to the working directory, so the test expects to run from the
		// module root.
		return new String(Files.readAllBytes(Paths.get("src/main/res/raw/" + name + ".txt")), StandardCharsets.UTF_8);
	}

	@Test
	public void helpAndControlsShowTheirWholeTexts() throws IOException {
		assertEquals(raw("yaniv_rules"), helpText(choose(R.id.help_menu_item), YanivRulesActivity.class));
		assertEquals(raw("yaniv_controls"), helpText(choose(R.id.controls_menu_item), YanivControlsActivity.class));
	}

	@Test
	public void currentScoresShowsTheScoresDialog() {
		choose(R.id.currentscores_menu_item);

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("You", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvwPlayer0Name)).getText().toString());
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.adViewScores).getVisibility());
	}

	@Test
	public void reportProblemSendsTheCrashData() {
		Intent chooser = choose(R.id.reportproblem_menu_item);

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.game.getCrashData(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Seed: "));
	}

	@Test
	public void settingsOpensTheSettingsScreenFromTheGame() {
		Intent settings = choose(R.id.settings_menu_item);

		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// Because the default is true, the test fails unless the extra is present and false.
		assertFalse(settings.getBooleanExtra("FromMainMenu", true));
	}

	private ContentValues stats() {
		Cursor stats = new DBAdaptor(activity).open().getStatsRow();
		// The stats table is expected to hold one row, and moveToFirst puts the cursor on it.
		stats.moveToFirst();
		ContentValues row = new ContentValues();
		// cursorRowToContentValues stores non-blob columns as strings, which is why the expected
		// count is put back as a string further down.
		DatabaseUtils.cursorRowToContentValues(stats, row);
		return row;
	}

	private String table() {
		// The move message, the discard pile and every hand; if nothing moved after the cancel,
		// this string is unchanged.
		StringBuilder table = new StringBuilder(activity.tvwMoveMessage.getText() + " " + AlveTix.Deck.getDeck().getCurrentDiscardsAsString());
		for (Player player : activity.game.getPlayers())
			if (player != null)
				table.append(' ').append(player.playerHand.getCards());
		return table.toString();
	}

	/**
	 * A computer's move is waiting for the pause when the game is cancelled: it never comes.
	 */
	@Test
	public void cancelGameEndsTheScreenAndIsCounted() {
		GameFixture.giveComputersHighHands(activity);
		GameFixture.turnOf(activity.game.getPlayer(1));
		ContentValues stats = stats();
		String table = table();
		// Kept so the end can show that no new dialog appeared after cancelling.
		Dialog dialog = ShadowDialog.getLatestDialog();

		choose(R.id.cancelgame_menu_item);
		// Five seconds is well past the computer's pause, so a pending move would have run by now.
		GameFixture.idleFor(5000);

		assertTrue(activity.isFinishing());
		// A cancelled game leaves no saved state to resume.
		assertFalse(activity.getFileStreamPath(Yaniv.STATE_SAVE_FILE_NAME).exists());
		assertEquals(table, table());
		assertSame(dialog, ShadowDialog.getLatestDialog());
		stats.put("gamesCancelled", String.valueOf(stats.getAsInteger("gamesCancelled") + 1));
		assertEquals(stats, stats());
	}
}

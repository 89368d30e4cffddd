package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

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
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String helpText(Intent intent, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity help = Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) help.findViewById(R.id.TextView_HelpText)).getText().toString();
	}

	@Test
	public void helpAndControlsShowTheirTexts() {
		assertTrue(helpText(choose(R.id.help_menu_item), YanivRulesActivity.class).startsWith("Yaniv\n"));
		assertTrue(helpText(choose(R.id.controls_menu_item), YanivControlsActivity.class).startsWith("Controls\n"));
	}

	@Test
	public void currentScoresShowsTheScoresDialog() {
		choose(R.id.currentscores_menu_item);

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("You", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvwPlayer0Name)).getText().toString());
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.adView).getVisibility());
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
		assertFalse(settings.getBooleanExtra("FromMainMenu", true));
	}

	@Test
	public void cancelGameEndsTheScreenAndIsCounted() {
		choose(R.id.cancelgame_menu_item);

		assertTrue(activity.isFinishing());
		assertFalse(activity.getFileStreamPath(Yaniv.STATE_SAVE_FILE_NAME).exists());
		Cursor stats = new DBAdaptor(activity).open().getStatsRow();
		stats.moveToFirst();
		assertEquals(1, stats.getInt(stats.getColumnIndex("gamesCancelled")));
	}
}

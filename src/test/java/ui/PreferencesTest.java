/*
 * Robolectric tests of the settings screen and of how settings shape new games. settingsScreen
 * opens PreferencesActivity with or without the FromMainMenu extra, and shows checks whether a key
 * is still on the screen. A paused game hides the settings that would change the running game,
 * unless the screen was opened from the main menu.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import PlayerControl.AutomatedPlayerLevel1;
import PlayerControl.AutomatedPlayerLevel3;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private static PreferenceActivity settingsScreen(Boolean fromMainMenu) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class);
		// Null leaves the extra out altogether.
		if (fromMainMenu != null)
			intent.putExtra("FromMainMenu", fromMainMenu);
		return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static boolean shows(PreferenceActivity screen, String key) {
		return screen.findPreference(key) != null;
	}

	@Test
	public void aPausedGameHidesTheMiddleSectionUnlessOpenedFromTheMainMenu() {
		// Starting a game and pausing it leaves a paused game for the settings screen to find.
		GameFixture.startGame(3).pause();

		PreferenceActivity fromGame = settingsScreen(false);
		assertTrue(shows(fromGame, "CardAnimation"));
		assertTrue(shows(fromGame, "YanivAmount"));
		assertFalse(shows(fromGame, "NumberOfPlayers") || shows(fromGame, "CurrentSkillLevel"));

		PreferenceActivity fromMainMenu = settingsScreen(true);
		assertTrue(shows(fromMainMenu, "NumberOfPlayers") && shows(fromMainMenu, "NumberOfDecks"));
		assertTrue(shows(fromMainMenu, "CurrentSkillLevel") && shows(fromMainMenu, "GameEndScore"));
	}

	@Test
	public void withoutAPausedGameEverySectionShowsAndDebugOnlyInDebuggableBuilds() {
		PreferenceActivity screen = settingsScreen(false);
		// With no paused game, every section shows even when opened from the game; DebugMode stays
		// off in a non-debuggable build.
		assertTrue(shows(screen, "CardAnimation") && shows(screen, "NumberOfPlayers") && shows(screen, "UploadToFacebook"));
		assertFalse(shows(screen, "DebugMode"));

		// The flag is set on the test application's info and read by a newly built settings
		// screen.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertTrue(shows(settingsScreen(false), "DebugMode"));
	}

	@Test
	public void theSkillLevelChangesTheComputerPlayersOfTheNextGame() {
		GameFixture.setting("CurrentSkillLevel", 3);
		YanivGameActivity expert = GameFixture.startGame(4).get();
		assertTrue(expert.game.getPlayer(3) instanceof AutomatedPlayerLevel3);
		assertEquals("Skill level: Expert", ((TextView) expert.findViewById(R.id.tvwSkillLevel)).getText().toString());

		GameFixture.setting("CurrentSkillLevel", 1);
		// The same launch intent with reset set starts a new game that reads the new skill level,
		// so player 1 is now a level-1 player.
		Intent newGame = new Intent(expert.getIntent()).putExtra("reset", true);
		YanivGameActivity beginner = Robolectric.buildActivity(YanivGameActivity.class, newGame).setup().get();
		assertTrue(beginner.game.getPlayer(1) instanceof AutomatedPlayerLevel1);
	}

	@Test
	public void debugModeShowsTheComputersCardsFaceUp() {
		GameFixture.setting("DebugMode", true);
		YanivGameActivity activity = GameFixture.startGame(2).get();

		// The computer sits at seat 2, which uses views 10 to 14; its first card shows its face
		// image, not the back.
		assertEquals(activity.game.getPlayer(1).playerHand.getCards().get(0).getCardImage(),
				shadowOf(activity.cardViews[10].getDrawable()).getCreatedFromResId());
	}
}

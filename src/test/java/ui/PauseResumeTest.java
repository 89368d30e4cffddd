/*
 * Robolectric test that a two-player game torn down during the computer's turn comes back in a new
 * activity. The hands are the same and the computer is still to move.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import PlayerControl.Player;

import ZentaTia.ZentaTia_2;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	@Test
	public void aPausedTwoPlayerGameComesBackWithItsHandsAndTheComputersTurn() {
		ActivityController<YanivGameActivity> controller = GameFixture.startGame(2);
		YanivGameActivity paused = controller.get();
		GameFixture.turnOf(paused.game.getPlayer(1));
		String humanHand = paused.game.getPlayer(0).playerHand.toString();
		String computerHand = paused.game.getPlayer(1).playerHand.toString();
		// The next start restores the game from what this teardown left behind.
		controller.pause().stop().destroy();

		YanivGameActivity resumed = GameFixture.startGame(2).get();
		Player computer = resumed.game.getPlayer(1);
		// The game object is new but is built from the saved hands.
		assertNotSame(paused.game, resumed.game);
		assertEquals(humanHand, resumed.game.getPlayer(0).playerHand.toString());
		assertEquals(computerHand, computer.playerHand.toString());
		assertSame(computer, ZentaTia_2.getCurrentPlayer());
		assertEquals(View.VISIBLE, resumed.btnNext.getVisibility());

		// the restored game reads the settings
		resumed.game.showCurrentScores(true);
		Dialog scores = ShadowDialog.getLatestDialog();
		assertEquals("Player 2", ((TextView) scores.findViewById(R.id.tvwPlayer2Name)).getText().toString());
		// After the computer's pause it moves, and the turn passes back to the human.
		GameFixture.idleFor(1000);
		assertSame(resumed.game.getPlayer(0), ZentaTia_2.getCurrentPlayer());
	}
}

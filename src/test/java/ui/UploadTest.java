/*
 * Ends a two-player game with a set score and drives the upload prompt that follows. Each test
 * checks what reaches the Scoreloop session's scores, what the FacebookConnector keeps in
 * wallPosts, and the closing dialog's message. gameOver stores the new game screen in the activity
 * field, which the tests then read; a test that calls it twice works on the second screen
 * afterwards. closingMessage comes last in a flow, because pressing its OK ends the screen.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.scoreloop.client.android.core.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import util.ScoringForScoreloop;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private YanivGameActivity activity;

	/**
	 * The game is over with a score of 260; the upload prompt shows.
	 */
	private Dialog gameOver(boolean toLeaderboard, boolean toFacebook) {
		// Both upload preferences are written before the game starts, since the prompt ticks its
		// boxes from them.
		GameFixture.setting("UploadToScoreloop", toLeaderboard);
		GameFixture.setting("UploadToFacebook", toFacebook);
		activity = GameFixture.startGame(2).get();
		ScoringForScoreloop.setScore(260);
		activity.endGame();
		// Runs the work endGame posted to the main looper, so the prompt is showing when the
		// latest dialog is read.
		GameFixture.idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The closing dialog's message, after its OK ended the screen.
	 */
	private static String closingMessage(android.app.Activity screen) {
		AlertDialog closing = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before OK dismisses the dialog.
		String message = shadowOf(closing).getMessage().toString();
		closing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameFixture.idle();
		assertTrue(screen.isFinishing());
		return message;
	}

	@Test
	public void thePromptTicksItsBoxesAsTheSettingsSayAndYesNeedsOne() {
		Dialog prompt = gameOver(true, false);
		CheckBox leaderboard = prompt.findViewById(R.id.ckbScoreloop), facebook = prompt.findViewById(R.id.ckbFacebook);
		assertTrue(leaderboard.isChecked());
		assertFalse(facebook.isChecked());

		// Unticking the only ticked box leaves nothing to upload, so Yes turns off; ticking the
		// other box turns it back on.
		leaderboard.performClick();
		assertFalse(prompt.findViewById(R.id.btnYes).isEnabled());
		facebook.performClick();
		assertTrue(prompt.findViewById(R.id.btnYes).isEnabled());
	}

	@Test
	public void yesWithBothUploadsToTheLeaderboardAndPostsTheScoreAndRank() {
		// Counting first keeps the checks below valid however many scores the session already
		// holds; the new score is appended, so it sits at index submitted.
		int submitted = Session.getCurrentSession().getScores().size();
		Dialog prompt = gameOver(true, true);
		GameFixture.tap(prompt.findViewById(R.id.btnYes));

		assertEquals(submitted + 1, Session.getCurrentSession().getScores().size());
		assertEquals(Double.valueOf(260), Session.getCurrentSession().getScores().get(submitted).getResult());
		assertEquals(1, activity.facebookConnector.wallPosts.size());
		String description = activity.facebookConnector.wallPosts.get(0).getString("description");
		assertTrue(description, description.startsWith("I scored 260 in YanivLite on Android at skill level Intermediate."));
		// ScoresController ranks this mode's session scores best first, and 260 takes rank 1
		// there.
		assertTrue(description, description.contains("My best score is 260 and I am number 1 in the world!"));
		assertEquals("Your score was uploaded to the leaderboard and posted on Facebook.", closingMessage(activity));
	}

	@Test
	public void yesWithOneNamesThatOne() {
		GameFixture.tap(gameOver(true, false).findViewById(R.id.btnYes));
		assertEquals("Your score was uploaded to the leaderboard.", closingMessage(activity));

		GameFixture.tap(gameOver(false, true).findViewById(R.id.btnYes));
		// activity now refers to the second game's screen, so this counts only the post made from
		// it.
		assertEquals(1, activity.facebookConnector.wallPosts.size());
		assertEquals("Your score was posted on Facebook.", closingMessage(activity));
	}

	@Test
	public void aCancelledFacebookLoginStillEndsTheUpload() {
		Dialog prompt = gameOver(true, true);
		// With this set, login answers at once through authorizeCallback with RESULT_CANCELED, so
		// each auth listener gets onAuthFail with the text that closeLoginError checks.
		activity.facebookConnector.loginCancelled = true;
		GameFixture.tap(prompt.findViewById(R.id.btnYes));
		closeLoginError();

		// No progress dialog may stay up after the failed login.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		assertEquals("Your score was uploaded to the leaderboard.", closingMessage(activity));

		GameFixture.setting("UploadToFacebook", true);
		// Built with create only, so loginCancelled can be set on its connector before start leads
		// to the login.
		ActivityController<YanivSubmitScoreActivity> controller = Robolectric.buildActivity(YanivSubmitScoreActivity.class).create();
		controller.get().facebookConnector.loginCancelled = true;
		controller.start();
		closeLoginError();
		assertEquals("Your score was uploaded to the leaderboard.", closingMessage(controller.get()));
	}

	/**
	 * Checks that the latest dialog tells of the failed Facebook login, and presses its OK.
	 */
	private static void closeLoginError() {
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Facebook login was cancelled", shadowOf(error).getMessage().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameFixture.idle();
	}

	@Test
	public void noEndsTheScreen() {
		GameFixture.tap(gameOver(true, true).findViewById(R.id.btnNo));

		assertTrue(activity.isFinishing());
		assertTrue(activity.facebookConnector.wallPosts.isEmpty());
	}

	@Test
	public void theUploadScreenRunsTheSameChainOnItsOwn() {
		GameFixture.setting("UploadToScoreloop", true);
		GameFixture.setting("UploadToFacebook", true);
		ScoringForScoreloop.setScore(180);
		// setup runs the whole upload with no prompt, so the post and the closing dialog already
		// exist when it returns.
		YanivSubmitScoreActivity screen = Robolectric.buildActivity(YanivSubmitScoreActivity.class).setup().get();

		Bundle post = screen.facebookConnector.wallPosts.get(0);
		// Unlike the post made after a game, this text has no skill level after the score.
		assertTrue(post.getString("description").contains("I scored 180 in YanivLite on Android. My best score is"));
		assertEquals("Your score was uploaded to the leaderboard and posted on Facebook.", closingMessage(screen));
	}
}

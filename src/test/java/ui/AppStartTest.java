/*
 * Robolectric tests that build the game screen from the package's launcher intent with
 * GameFixture.startGame, then check the static state the application sets up. They cover the
 * application object and its shared context, the current-activity field, the ad control used by
 * the game and scores screens, and the multiplayer gate. Each test starts its own game.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.ads.AdView;

import mpg.ui.MPGApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galnevel.pkg.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsTheGameInTheManifestsApplication() {
		YanivGameActivity activity = GameFixture.startGame(4).get();

		assertTrue(activity.getApplication() instanceof YanivApplicationController);
		// MPGApplication keeps the application in a static field, and it must be the very object
		// the activity runs under.
		assertSame(activity.getApplication(), MPGApplication.myApplicationContext);
		assertEquals(YanivGameActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertSame(activity, YanivGameActivity.thisActivity);
	}

	@Test
	public void theApplicationsAdControlShowsTheBannerOnTheGameAndScoresScreens() {
		AdView gameBanner = GameFixture.startGame(2).get().findViewById(R.id.adView);
		AdView scoresBanner = Robolectric.buildActivity(YanivScoresActivity.class).setup().get().findViewById(R.id.adView);

		assertEquals(View.VISIBLE, gameBanner.getVisibility());
		assertEquals(View.VISIBLE, scoresBanner.getVisibility());
		assertTrue(gameBanner.getHeight() > 0);
		// A banner built outside any layout and set GONE comes back VISIBLE from showHideAd, so
		// the static ad control shows banners rather than hiding them.
		AdView hidden = new AdView(RuntimeEnvironment.getApplication(), null);
		hidden.setVisibility(View.GONE);
		ApplicationControllerBase.adController.showHideAd(hidden);
		assertEquals(View.VISIBLE, hidden.getVisibility());
	}

	@Test
	public void theApplicationsMultiplayerGateRefuses() {
		GameFixture.startGame(2);

		assertFalse(ApplicationControllerBase.multiPlayerGame.allowedMultiPlayerGame());
		assertFalse(ApplicationControllerBase.multiPlayerGame.startNewMultiplayerGame(YanivGameActivity.thisActivity));
	}
}

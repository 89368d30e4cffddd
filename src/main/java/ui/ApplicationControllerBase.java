package ui;

import Interfaces.AdControlInterface;
import Interfaces.MultiPlayerGameInterface;
import Interfaces.PreferencesScreenDefinerInterface;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import mpg.ui.MPGApplication;

/**
 * The parts of the application that the screens reach without a reference to it; the application
 * class fills them when it is created.
 */
public abstract class ApplicationControllerBase extends MPGApplication {

	/**
	 * These are null until the application's onCreate fills them; screens read them without a
	 * reference to the application.
	 */
	public static AdControlInterface adController;
	public static ScoreloopManagerSingleton scoreloopManager;
	public static PreferencesScreenDefinerInterface preferencesScreenDefiner;
	public static MultiPlayerGameInterface multiPlayerGame;

}

/*
 * Reports multiplayer play as unavailable and always refuses to start a multiplayer game.
 */
package GameControl;

import Interfaces.MultiPlayerGameInterface;

import android.app.Activity;

/*
 Multiplayer stub: multiplayer games are never available.
*/

public class FenveRio implements MultiPlayerGameInterface{

    public boolean allowedMultiPlayerGame()
    {
        return false;
    }
    public boolean startNewMultiplayerGame(Activity currentActivity)
    {
        // The activity argument goes unused; false reports that no game was started.
        return false;
    }
}

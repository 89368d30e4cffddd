/*
 * Base player record for the multiplayer layer, built on Android's Handler. It holds public type,
 * id and name fields that are set once in the constructor. buildMoveMessage returns null here.
 */
package mpg.playerControl;

import android.os.Handler;

import java.io.Serializable;

public abstract class MPGPlayer extends Handler implements Serializable {
	public int playerType;
	public String playerName;
	public int playerId;

	private static final long serialVersionUID = 7946087372065874996L;

	public MPGPlayer(int in_PlayerType, int in_PlayerId, String in_playerName) {
		this.playerType = in_PlayerType;
		this.playerId =  in_PlayerId;
		this.playerName = in_playerName;
	}
	protected String buildMoveMessage()
	{
		return null; //dummy stub to be overridden in subclass
		
	}
}

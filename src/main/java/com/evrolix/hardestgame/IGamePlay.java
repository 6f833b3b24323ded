package com.evrolix.hardestgame;

/**
 * Implemented by the Activity that hosts IGamePlayView, which calls it when the player reaches the
 * goal with every coin taken.
 */
public interface IGamePlay
{
	void onLevelCompleted(int deaths);
}

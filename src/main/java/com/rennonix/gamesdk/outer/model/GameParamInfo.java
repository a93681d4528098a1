package com.rennonix.gamesdk.outer.model;

/**
 * The game's parameters for SDK init. A game id of 0 counts as unset.
 */
public class GameParamInfo {
    /**
     * Stays 0, the unset value, until setGameId is called.
     */
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "GameParamInfo{" +
                "gameId=" + gameId +
                '}';
    }
}

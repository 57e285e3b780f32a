package com.callevex.galaxy.card.game.fragment;

/**
 * What the lobby offers the panels and listeners over it: join a room, switch the game.
 */
public interface MatchEventListener {

    void joinRoom(String pass, int id, long money);

    void setGameId(int gameId);
}

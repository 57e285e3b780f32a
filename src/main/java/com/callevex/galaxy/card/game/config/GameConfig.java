package com.callevex.galaxy.card.game.config;

/**
 * Table options of the game screens.
 */
public class GameConfig {

    /** Hide the Bầu Cua bowl when the player sits down while a round is running. */
    public static boolean hideBatWhenStarted = false;
}

package com.callevex.galaxy.card.game.listener;

import com.callevex.galaxy.card.game.model.Player;

/**
 * Told when a player sits down at the table, changes or leaves it.
 */
public interface PlayerListener {

    void onPlayerAdded(Player player);

    void onPlayerUpdated(Player player);

    void onPlayerRemoved(Player player);
}

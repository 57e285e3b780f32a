package com.callevex.galaxy.card.game.listener;

import org.json.JSONObject;

/**
 * The Tiến Lên table's raw server messages, handed over as they came, beside the parsed match
 * hooks.
 */
public interface MatchEventListener {

    void onRoomInfoReceived(JSONObject json);

    void onPlayerJoinReceived(JSONObject json);

    void onPlayerLeaveReceived(JSONObject json);

    void onGameStartReceived(JSONObject json);

    void onCardsReceived(JSONObject json);

    void onResultReceived(JSONObject json);
}

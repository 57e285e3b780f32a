package com.callevex.galaxy.card.game.listener;

import org.json.JSONObject;

/**
 * Raw server messages of a game table, handed over as they came, before or beside the parsed
 * match hooks.
 */
public interface ServerMessageListener {

    void onServerResponse(JSONObject data);

    void onServerNotice(JSONObject data);

    void onServerEvent(JSONObject data);

    void onServerUpdate(JSONObject data);

    void onServerData(JSONObject data);

    void onServerCommand(JSONObject data);
}

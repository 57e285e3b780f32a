package com.callevex.galaxy.card.game.listener;

import org.json.JSONObject;

/**
 * Host of a dice table (Xóc Đĩa, Bầu Cua): the table's raw messages, before the match hooks.
 */
public interface MatchListener {

    void onDataReceived(JSONObject obj);

    void onMessageReceived(JSONObject obj);

    void onNotificationReceived(JSONObject obj);

    void onUpdateReceived(JSONObject obj);

    void onEventReceived(JSONObject obj);

    void onCommandReceived(JSONObject obj);
}

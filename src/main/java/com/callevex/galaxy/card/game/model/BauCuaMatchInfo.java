package com.callevex.galaxy.card.game.model;

import org.json.JSONObject;

/**
 * A Bầu Cua match: the history counts of the six animals.
 */
public class BauCuaMatchInfo extends SimpleMatch {

    private String countHistory = "0#0#0#0#0#0";

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        countHistory = o.optString("countHistory", countHistory);
    }

    /** Six counts joined by "#": ca, cua, ga, huou, tom, bau. */
    public String getCountHistory() {
        return countHistory;
    }

    /** The player's place in the player list, or -1. */
    public int getIndexPlayer(long uid) {
        return getListPlayer().indexOf(getPlayerFromID(uid));
    }
}

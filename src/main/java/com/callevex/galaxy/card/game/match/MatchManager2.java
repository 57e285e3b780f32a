package com.callevex.galaxy.card.game.match;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.XitoMatchInfo;
import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONObject;

/**
 * Holds the match of the open Xì Tố, Ba Cây or Liêng table and turns that table's own messages
 * (already read into the match by SimpleGame) into the screen's hooks.
 */
public class MatchManager2 {

    private static final MatchManager2 INSTANCE = new MatchManager2();
    private SimpleGame listener;
    private XitoMatchInfo match;

    public static MatchManager2 getInstance() {
        return INSTANCE;
    }

    public void register(SimpleGame listener) {
        this.listener = listener;
    }

    public XitoMatchInfo getMatch() {
        return match;
    }

    public void setMatch(SimpleMatch match) {
        this.match = (XitoMatchInfo) match;
    }

    /** Takes the table's match again: the one the last message (the results) was read into. */
    public void update() {
        match = (XitoMatchInfo) listener.currentMatch;
    }

    /** A message of the open table: calls the hook its mid stands for. */
    public void onGameMessage(JSONObject msg, SimpleMatch match) {
        switch (msg.optInt("mid")) {
            case MessageIds.XITO_START:
                listener.handlePlayerLeft(match);
                break;
            case MessageIds.XITO_CARDS:
                listener.onMatchProgress(match);
                break;
            default:
                break;
        }
    }
}

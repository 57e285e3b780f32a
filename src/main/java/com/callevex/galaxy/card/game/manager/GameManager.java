package com.callevex.galaxy.card.game.manager;

import com.callevex.galaxy.card.game.activity.game.ChanleActivity;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;
import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONObject;

/**
 * Holds the Xóc Đĩa match and hands the table's own messages to the screen: betting opens, a step
 * of the round (status or sub-event), and a dealer change.
 */
public class GameManager {
    private static final GameManager INSTANCE = new GameManager();
    private ChanleActivity game;
    private XocDiaMatchInfo match;

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void setGame(ChanleActivity game) {
        this.game = game;
    }

    public void setMatch(SimpleMatch match) {
        this.match = (XocDiaMatchInfo) match;
    }

    public XocDiaMatchInfo getMatch() {
        return match;
    }

    /** The round is over: its pots are gone. */
    public void reset() {
        match.getPotXocDias().clear();
    }

    /** A Xóc Đĩa message, already read into match. */
    public void onGameMessage(JSONObject msg, SimpleMatch match) {
        setMatch(match);
        switch (msg.optInt("mid")) {
            case MessageIds.XD_START:
                game.onRoundStarted(match);
                break;
            case MessageIds.XD_PROGRESS:
                game.onMatchProgress(match);
                break;
            case MessageIds.XD_DEALER_CHANGE:
                game.onDealerUpdate(this.match, msg.optLong("oldDealerId"), msg.optBoolean("giveUp"), msg.optBoolean("left"));
                break;
            default:
                break;
        }
    }
}

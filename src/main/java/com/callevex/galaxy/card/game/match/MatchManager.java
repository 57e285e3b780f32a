package com.callevex.galaxy.card.game.match;

import android.os.Handler;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the match of the open table (GameLauncher hands it over here) and, for Tiến Lên and
 * Bầu Cua, turns that table's messages into the screen's hooks.
 */
public class MatchManager {

    private static final MatchManager INSTANCE = new MatchManager();
    private SimpleGame listener;
    private Handler handler;
    private SimpleMatch match;

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public void setListener(SimpleGame listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public SimpleMatch getMatchInfo() {
        return match;
    }

    /** The match of the Bầu Cua table. */
    public BauCuaMatchInfo getMatch() {
        return (BauCuaMatchInfo) match;
    }

    public void setMatch(SimpleMatch match) {
        this.match = match;
    }

    /** A fresh match of the same game and room, for the next game at the table. */
    public void resetMatchInfo() {
        try {
            SimpleMatch fresh = match.getClass().newInstance();
            fresh.parse(new JSONObject().put("matchId", match.getMatchId()).put("matchNum", match.getMatchNum())
                    .put("roomName", match.getRoomName()).put("minBet", match.getMinBetDefault()));
            for (Player p : match.getListPlayer()) {
                if (!p.isOut()) {
                    fresh.putPlayer(p);
                }
            }
            match = fresh;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drops the players who left once the screen has cleared their seats. */
    public void onPlayersRemoved() {
        for (Player p : new ArrayList<Player>(match.getListPlayer())) {
            if (p.isOut()) {
                match.removePlayer(p.getId());
            }
        }
    }

    /**
     * A message of the open Tiến Lên or Bầu Cua table, already read into the match: calls the hook
     * its mid stands for.
     */
    public void onGameMessage(JSONObject msg, SimpleMatch match) {
        switch (msg.optInt("mid")) {
            case MessageIds.BC_START:
                listener.onRoundStarted(match);
                break;
            case MessageIds.BC_PROGRESS:
                listener.onMatchProgress(match);
                break;
            case MessageIds.BC_DEALER:
                listener.onDealerChanged(getMatch(), msg.optLong("userId"), msg.optBoolean("finished"), msg.optBoolean("kick"));
                break;
            case MessageIds.TL_START:
                listener.onRoundStarted(match);
                break;
            case MessageIds.TL_TURN:
                listener.onMatchProgress(match);
                break;
            case MessageIds.TL_RESULT:
                listener.handlePlayersRefresh(match);
                break;
            case MessageIds.TL_GAME_END:
                listener.handleGameEnd(match);
                break;
            case MessageIds.TL_ROUND_RESULT:
                listener.handleRoundResult(match);
                break;
            case MessageIds.TL_PLAYER_LEFT:
                listener.handlePlayerLeft(match);
                break;
            case MessageIds.TL_MIN_BET:
                listener.onMatchInfoChanged(match);
                break;
            default:
                break;
        }
    }
}

package com.callevex.galaxy.card.game.request;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the requests sent to the game server; each is a JSON object with its "mid".
 */
public class RequestBuilder {

    static JSONObject request(int mid) {
        try {
            return new JSONObject().put("mid", mid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject buildLogin() {
        return request(MessageIds.LOGIN);
    }

    /** Lobby: asks the server for the user again (type, data, platform and a one-time nonce). */
    public static JSONObject buildRequest(long type, String data, int platform, String nonce) {
        try {
            return request(MessageIds.SYNC).put("type", type).put("data", data).put("os", platform).put("nonce", nonce);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lobby: sit at a table of the game in any room that has a seat. */
    public static JSONObject buildQuickPlay(long uid, int gameId) {
        try {
            return request(MessageIds.QUICK_PLAY).put("uid", uid).put("zone", gameId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lobby: join the room with its password (empty when none), stake money. */
    public static JSONObject buildJoinRoom(long uid, int roomId, String pass, String data, int version, long money) {
        try {
            return request(MessageIds.JOIN_ROOM).put("uid", uid).put("roomId", roomId).put("pass", pass)
                    .put("data", data).put("v", version).put("money", money);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lobby: open a new table of the game in the tier (level) with its stake. */
    public static JSONObject buildCreateTable(int gameId, int level, long money) {
        try {
            return request(MessageIds.CREATE_TABLE).put("zone", gameId).put("level", level).put("money", money);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ranking list of the type (1 richest, 2 top players). */
    public static JSONObject build(int type) {
        try {
            return request(MessageIds.RANKING).put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Add money: credit the purchase the billing service confirmed. */
    public static JSONObject buildTopUp(String sku, String token) {
        try {
            return request(MessageIds.TOP_UP).put("sku", sku).put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bầu Cua: the last rounds of the table. */
    public static JSONObject buildHistoryRequest(long matchId) {
        try {
            return request(MessageIds.BC_HISTORY).put("matchId", matchId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks to become the dealer (quit false, id the room) or to quit being it (quit true, id the match). */
    public static JSONObject dealerRequest(long uid, long id, boolean quit) {
        try {
            return request(MessageIds.XD_DEALER).put("uid", uid).put("id", id).put("quit", quit);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bet, double (code 60) or give up (code 50): data is "id#code". */
    public static JSONObject betRequest(String data) {
        try {
            return request(MessageIds.XD_BET).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Xì Tố: a bet of money (the call, raise or all-in amount), or a fold. */
    public static JSONObject betRequest(long uid, long matchId, long money, boolean fold) {
        try {
            return request(MessageIds.XITO_BET).put("uid", uid).put("matchId", matchId).put("money", money).put("fold", fold);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Xì Tố: the card to turn up. */
    public static JSONObject actionRequest(long uid, long matchId, int action) {
        try {
            return request(MessageIds.XITO_ACTION).put("uid", uid).put("matchId", matchId).put("action", action);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** type 1: the dealer sells a side; type 2: a player buys it. Side 1 le, 2 chan. */
    public static JSONObject sellPotRequest(long uid, long matchId, int type, int side) {
        try {
            return request(MessageIds.XD_SELL_POT).put("uid", uid).put("matchId", matchId).put("type", type).put("side", side);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** action 1: the dealer covers all; action 2: the dealer cancels a side (1 le, 2 chan). */
    public static JSONObject dealerActionRequest(long uid, long matchId, int action, int side) {
        try {
            return request(MessageIds.XD_DEALER_ACTION).put("uid", uid).put("matchId", matchId).put("action", action).put("side", side);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** type 1: the dealer sells amount of a side's surplus; type 2: a player takes it. */
    public static JSONObject sellPotAmountRequest(long uid, long matchId, int type, int side, long amount) {
        try {
            return sellPotRequest(uid, matchId, type, side).put("mid", MessageIds.XD_SELL_POT_AMOUNT).put("amount", amount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tiến Lên: play the cards ("a#b#c") or pass (cards null); time as the table gives it. */
    public static JSONObject createTurnRequest(long uid, long matchId, String cards, long time, boolean pass) {
        try {
            return request(MessageIds.TL_TURN_REQUEST).put("uid", uid).put("matchId", matchId).put("cards", cards)
                    .put("time", time).put("pass", pass);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject tableRequest(int mid, long matchId) {
        try {
            return request(mid).put("matchId", matchId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject readyRequest(long matchId) {
        return tableRequest(MessageIds.READY, matchId);
    }

    public static JSONObject leaveRequest(long matchId) {
        return tableRequest(MessageIds.LEAVE_TABLE, matchId);
    }

    public static JSONObject chatRequest(long matchId, String text) {
        try {
            return tableRequest(MessageIds.CHAT, matchId).put("text", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject kickRequest(long matchId, long uid) {
        try {
            return tableRequest(MessageIds.KICK, matchId).put("uid", uid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

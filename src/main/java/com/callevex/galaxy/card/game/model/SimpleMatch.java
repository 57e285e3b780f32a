package com.callevex.galaxy.card.game.model;

import com.callevex.galaxy.card.game.util.JsonMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The match at a table, as the server's match messages carry it. Each game's match class adds its
 * own fields and reads them in {@link #parse(JSONObject)}.
 */
public class SimpleMatch {

    private long matchId;
    private long matchNum;
    private String roomName = "";
    private long minBet;
    private long minBetDefault;
    private boolean startedMatch;
    private ArrayList<Player> listPlayer = new ArrayList<Player>();
    private int soundId;
    private String msg = "";
    private long currId;
    private long dealerId;
    private long roomOwnerId;
    private int matchStatus;
    private int action;
    private String cards = "";
    private long winMoney;
    private boolean allowCall;
    private ArrayList<PotXocDia> potXocDias = new ArrayList<PotXocDia>();

    /**
     * Reads the fields a message carries; a field the message leaves out keeps its value, except
     * "msg", which belongs to one message only.
     */
    public void parse(JSONObject o) {
        matchId = o.optLong("matchId", matchId);
        matchNum = o.optLong("matchNum", matchNum);
        roomName = o.optString("roomName", roomName);
        minBet = o.optLong("minBet", minBet);
        minBetDefault = o.optLong("minBetDefault", minBetDefault == 0 ? minBet : minBetDefault);
        startedMatch = o.optBoolean("started", startedMatch);
        soundId = o.optInt("soundId", 0);
        msg = o.optString("msg", "");
        currId = o.optLong("currId", currId);
        dealerId = o.optLong("dealerId", dealerId);
        roomOwnerId = o.optLong("roomOwnerId", roomOwnerId);
        matchStatus = o.optInt("status", matchStatus);
        action = o.optInt("action", action);
        cards = o.optString("cards", cards);
        winMoney = o.optLong("winMoney", winMoney);
        JSONArray players = o.optJSONArray("players");
        if (players != null) {
            listPlayer = new ArrayList<Player>();
            for (int i = 0; i < players.length(); i++) {
                listPlayer.add(Player.parse(players.optJSONObject(i)));
            }
        }
        JSONArray pots = o.optJSONArray("pots");
        if (pots != null) {
            potXocDias = new ArrayList<PotXocDia>();
            for (int i = 0; i < pots.length(); i++) {
                potXocDias.add(JsonMapper.getInstance().fromJson(pots.optString(i), PotXocDia.class));
            }
        }
    }

    /** The player with this id, or null when the match has none. */
    public Player getPlayerFromID(long id) {
        for (Player p : listPlayer) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    /** Puts the player in the list, in place of the one with the same id. */
    public void putPlayer(Player player) {
        Player old = getPlayerFromID(player.getId());
        if (old != null) {
            listPlayer.set(listPlayer.indexOf(old), player);
        } else {
            listPlayer.add(player);
        }
    }

    public void removePlayer(long id) {
        listPlayer.remove(getPlayerFromID(id));
    }

    public ArrayList<Player> getListPlayer() {
        return listPlayer;
    }

    public long getMatchId() {
        return matchId;
    }

    public long getMatchNum() {
        return matchNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getMinBet() {
        return minBet;
    }

    public void setMinBet(long minBet) {
        this.minBet = minBet;
    }

    /** The room's bet, which the min bet returns to after a round. */
    public long getMinBetDefault() {
        return minBetDefault;
    }

    public boolean isStartedMatch() {
        return startedMatch;
    }

    public void setStartedMatch(boolean startedMatch) {
        this.startedMatch = startedMatch;
    }

    public int getSoundId() {
        return soundId;
    }

    /** A text the server sends with the message, to show the player. */
    public String getMsg() {
        return msg;
    }

    /** The player who acts now. */
    public long getCurrId() {
        return currId;
    }

    /** The dealer's id; 0 when nobody deals. */
    public long getDealerId() {
        return dealerId;
    }

    public long getRoomOwnerId() {
        return roomOwnerId;
    }

    public void setRoomOwnerId(long roomOwnerId) {
        this.roomOwnerId = roomOwnerId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getAction() {
        return action;
    }

    /** The round's result faces, joined by "#". */
    public String getCards() {
        return cards;
    }

    public long getWinMoney() {
        return winMoney;
    }

    public boolean isAllowCall() {
        return allowCall;
    }

    public void setIsAllowCall(boolean allowCall) {
        this.allowCall = allowCall;
    }

    public ArrayList<PotXocDia> getPotXocDias() {
        return potXocDias;
    }

    /** The pot with this piece number, or null. */
    public PotXocDia getPotXD(int piece) {
        for (PotXocDia p : potXocDias) {
            if (p.getPiece() == piece) {
                return p;
            }
        }
        return null;
    }
}

package com.callevex.galaxy.card.game.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A player at the table, as the match messages carry it.
 */
public class Player {

    private long id;
    private String name;
    private long money;
    private boolean observe;
    private boolean turn;
    private String resourceId;
    private boolean fold;
    private long winMoney;
    private String note;
    private ArrayList<Card> myCards;
    private long potMoney;
    private boolean upCard;
    private ArrayList<Card> focusCards;
    private String cardsType;
    private boolean boss;
    private boolean out;

    /** Reads the player fields of a message: id, name, money, observe, turn, res, fold, winMoney, note,
     * cards, potMoney, upCard, focusCards, cardsType, boss, out. */
    public static Player parse(JSONObject o) {
        Player p = new Player();
        p.id = o.optLong("id");
        p.name = o.optString("name");
        p.money = o.optLong("money");
        p.observe = o.optBoolean("observe");
        p.turn = o.optBoolean("turn");
        p.resourceId = o.optString("res", null);
        p.fold = o.optBoolean("fold");
        p.winMoney = o.optLong("winMoney");
        p.note = o.optString("note");
        p.myCards = parseCards(o.optJSONArray("cards"));
        p.potMoney = o.optLong("potMoney");
        p.upCard = o.optBoolean("upCard");
        p.focusCards = parseCards(o.optJSONArray("focusCards"));
        p.cardsType = o.optString("cardsType");
        p.boss = o.optBoolean("boss");
        p.out = o.optBoolean("out");
        return p;
    }

    /** A JSON array of card numbers as cards; null when there is none. */
    public static ArrayList<Card> parseCards(JSONArray a) {
        if (a == null) {
            return null;
        }
        ArrayList<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < a.length(); i++) {
            cards.add(new Card(a.optInt(i)));
        }
        return cards;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public boolean isObserve() {
        return observe;
    }

    public boolean isTurn() {
        return turn;
    }

    /** The name of the drawable for the player's status. */
    public String getResourceId() {
        return resourceId;
    }

    public boolean isFold() {
        return fold;
    }

    public long getWinMoney() {
        return winMoney;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<Card> getMyCards() {
        return myCards;
    }

    public void setMyCards(ArrayList<Card> myCards) {
        this.myCards = myCards;
    }

    public long getPotMoney() {
        return potMoney;
    }

    public boolean isUpCard() {
        return upCard;
    }

    /** The cards turned face up. */
    public ArrayList<Card> getFocusCards() {
        return focusCards;
    }

    /** The name of the hand's type, shown with the result. */
    public String getCardsType() {
        return cardsType;
    }

    /** True for the dealer. */
    public boolean isBoss() {
        return boss;
    }

    /** True once the player has left the table. */
    public boolean isOut() {
        return out;
    }
}

package com.callevex.galaxy.card.game.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A Tiến Lên match: the cards of the turn and of the desk.
 */
public class TienLenMatchInfo extends SimpleMatch {

    private ArrayList<Card> turnCards;
    private ArrayList<Card> cardsInDesk;
    private boolean newRound;

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        if (o.has("turnCards")) {
            turnCards = Player.parseCards(o.optJSONArray("turnCards"));
        }
        if (o.has("deskCards")) {
            cardsInDesk = Player.parseCards(o.optJSONArray("deskCards"));
        }
        newRound = o.optBoolean("newRound");
    }

    /** The cards played in this turn. */
    public ArrayList<Card> getTurnCards() {
        return turnCards;
    }

    /** The cards played earlier in the round. */
    public ArrayList<Card> getCardsInDesk() {
        return cardsInDesk;
    }

    public boolean isNewRound() {
        return newRound;
    }
}

package com.callevex.galaxy.card.game.model;

/**
 * One card as the server numbers it; -1 is a card shown face down.
 */
public class Card {

    private int card;

    public Card(int card) {
        this.card = card;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }
}

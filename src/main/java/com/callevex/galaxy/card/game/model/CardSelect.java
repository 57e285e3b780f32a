package com.callevex.galaxy.card.game.model;

/**
 * A card the player has selected in the hand.
 */
public class CardSelect {

    private final int card;

    public CardSelect(int card) {
        this.card = card;
    }

    public int getCard() {
        return card;
    }
}

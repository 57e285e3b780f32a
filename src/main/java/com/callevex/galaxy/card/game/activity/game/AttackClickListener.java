/*
 * Click listener that only asks the CardGameActivity to send the cards currently selected in the
 * hand.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

/**
 * Plays the cards selected in the hand.
 */
class AttackClickListener implements View.OnClickListener {
    final CardGameActivity activity;

    AttackClickListener(CardGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSelectedCards();
    }
}

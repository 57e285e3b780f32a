/*
 * Click handler that forwards any tap to the card-game activity's pass action and ignores the
 * tapped view.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

/**
 * Passes the turn.
 */
class NextTurnClickListener implements View.OnClickListener {
    final CardGameActivity activity;

    NextTurnClickListener(CardGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendPass();
    }
}

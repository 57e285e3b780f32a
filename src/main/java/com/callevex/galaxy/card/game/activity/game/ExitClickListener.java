package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

/**
 * Exit at the Tiến Lên table: leaves for the lobby of the game.
 */
class ExitClickListener implements View.OnClickListener {
    final CardGameActivity activity;

    ExitClickListener(CardGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitRoom();
    }
}

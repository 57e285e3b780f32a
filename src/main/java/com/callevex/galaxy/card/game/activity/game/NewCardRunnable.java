package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

/**
 * Shows the fold, watch and call buttons once the new card is on the table (posted 200 ms after
 * a turn that comes with a new card).
 */
class NewCardRunnable implements Runnable {
    final XitoActivity activity;

    NewCardRunnable(XitoActivity xitoActivity) {
        this.activity = xitoActivity;
    }

    @Override
    public void run() {
        activity.watchButton.setVisibility(View.VISIBLE);
        activity.loseButton.setVisibility(View.VISIBLE);
        activity.callButton.setVisibility(View.VISIBLE);
    }
}

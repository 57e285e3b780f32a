package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

/**
 * One second into the shake: takes the chips that finished flying last round (hidden, still
 * attached) off the chip layer.
 */
class RollDelayRunnable implements Runnable {
    final ChanleActivity activity;

    RollDelayRunnable(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void run() {
        for (int i = activity.chipLayer.getChildCount() - 1; i >= 0; i--) {
            if (activity.chipLayer.getChildAt(i).getVisibility() == View.GONE) {
                activity.chipLayer.removeViewAt(i);
            }
        }
    }
}

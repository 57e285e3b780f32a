package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

/**
 * Starts the dealer's loss label animation.
 */
class LoseMoneyRunnable implements Runnable {
    final ChanleActivity activity;
    final Animation animation;

    LoseMoneyRunnable(ChanleActivity chanleActivity, Animation animation) {
        this.activity = chanleActivity;
        this.animation = animation;
    }

    @Override
    public void run() {
        activity.dealerMoney1.startAnimation(animation);
    }
}

package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

/**
 * Starts the dealer's gain label animation.
 */
class WinMoneyRunnable implements Runnable {
    final ChanleActivity activity;
    final Animation animation;

    WinMoneyRunnable(ChanleActivity chanleActivity, Animation animation) {
        this.activity = chanleActivity;
        this.animation = animation;
    }

    @Override
    public void run() {
        activity.dealerMoney.startAnimation(animation);
    }
}

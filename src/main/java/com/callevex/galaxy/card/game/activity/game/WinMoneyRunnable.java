/*
 * Runnable that starts a given animation on a label view. The activity constructor picks the
 * dealer's gain label, and the view constructor lets subclasses aim at another label.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the dealer's gain label animation.
 */
class WinMoneyRunnable implements Runnable {
    final View label;
    final Animation animation;

    WinMoneyRunnable(ChanleActivity chanleActivity, Animation animation) {
        this(chanleActivity.dealerMoney, animation);
    }

    WinMoneyRunnable(View label, Animation animation) {
        this.label = label;
        this.animation = animation;
    }

    @Override
    public void run() {
        label.startAnimation(animation);
    }
}

/*
 * Reuses the gain-label runnable to start an animation on the dealer's loss label instead.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

/**
 * Starts the dealer's loss label animation.
 */
class LoseMoneyRunnable extends WinMoneyRunnable {

    LoseMoneyRunnable(ChanleActivity chanleActivity, Animation animation) {
        super(chanleActivity.dealerLoseMoney, animation);
    }
}

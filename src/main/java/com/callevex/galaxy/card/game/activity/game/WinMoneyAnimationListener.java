package com.callevex.galaxy.card.game.activity.game;

/**
 * Hides the dealer's gain label when its animation ends.
 */
class WinMoneyAnimationListener extends ChipFlyAnimationListener {

    WinMoneyAnimationListener(ChanleActivity chanleActivity) {
        super(chanleActivity, chanleActivity.dealerMoney);
    }
}

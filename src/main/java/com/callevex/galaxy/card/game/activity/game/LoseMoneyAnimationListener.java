package com.callevex.galaxy.card.game.activity.game;

/**
 * Hides the dealer's loss label when its animation ends.
 */
class LoseMoneyAnimationListener extends ChipFlyAnimationListener {

    LoseMoneyAnimationListener(ChanleActivity chanleActivity) {
        super(chanleActivity, chanleActivity.dealerLoseMoney);
    }
}

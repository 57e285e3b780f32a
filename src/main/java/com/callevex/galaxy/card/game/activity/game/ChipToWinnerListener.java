package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

/**
 * Hides the copy of a chip of the side sold at the open flying to its owner when it lands; the
 * chips leave their pot once flown home.
 */
class ChipToWinnerListener extends ChipFlyAnimationListener {
    ChipToWinnerListener(ChanleActivity chanleActivity, ChipInfo chipInfo, ImageView imageView) {
        super(chanleActivity, imageView);
    }
}

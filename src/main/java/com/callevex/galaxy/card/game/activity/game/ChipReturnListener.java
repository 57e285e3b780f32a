package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

/**
 * Hides the copy of a winning chip flying back to its owner when it lands; the chip itself stays
 * with its pot until the next round clears the pots.
 */
class ChipReturnListener extends ChipFlyAnimationListener {
    ChipReturnListener(ChanleActivity chanleActivity, ChipInfo chipInfo, ImageView imageView) {
        super(chanleActivity, imageView);
    }
}

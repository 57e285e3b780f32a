package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

/**
 * Hides the copy of a losing chip flying to the dealer when it lands; the chip has already left
 * its pot.
 */
class ChipToDealerListener extends ChipFlyAnimationListener {
    ChipToDealerListener(ChanleActivity chanleActivity, ChipInfo chipInfo, ImageView imageView) {
        super(chanleActivity, imageView);
    }
}

package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

/**
 * Hides the copy of the user's chip flying back to its chip button (give up) when it lands; the
 * chip itself stays with its pot until the next round clears the pots.
 */
class ChipToButtonListener extends ChipFlyAnimationListener {
    ChipToButtonListener(ChanleActivity chanleActivity, ChipInfo chipInfo, ImageView imageView) {
        super(chanleActivity, imageView);
    }
}

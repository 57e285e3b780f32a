package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

/**
 * Hides the copy of a player's chip flying back to their seat (give up) when it lands; the chip
 * itself stays with its pot until the next round clears the pots.
 */
class ChipToPlayerListener extends ChipFlyAnimationListener {
    ChipToPlayerListener(ChanleActivity chanleActivity, ChipInfo chipInfo, ImageView imageView) {
        super(chanleActivity, imageView);
    }
}

package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import com.callevex.galaxy.card.game.model.TienLenMatchInfo;

/**
 * Orders the user's hand from the lowest card to the highest, now and at every later redraw of
 * the game.
 */
class SortClickListener implements View.OnClickListener {
    final CardGameActivity activity;
    final TienLenMatchInfo match;

    SortClickListener(CardGameActivity activity, TienLenMatchInfo match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onClick(View v) {
        activity.cardGroupView.setSorted(true);
        activity.updateMyCards(false, match);
    }
}

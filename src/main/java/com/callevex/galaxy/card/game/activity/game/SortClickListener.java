package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.TienLenMatchInfo;

import java.util.Collections;
import java.util.Comparator;

/**
 * Orders the user's hand from the lowest card to the highest and draws it again.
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
        Player me = match.getPlayerFromID(activity.currentUser.getId());
        if (me == null || me.getMyCards() == null) {
            return;
        }
        Collections.sort(me.getMyCards(), new Comparator<Card>() {
            @Override
            public int compare(Card a, Card b) {
                return a.getCard() - b.getCard();
            }
        });
        activity.updateMyCards(false, match);
    }
}

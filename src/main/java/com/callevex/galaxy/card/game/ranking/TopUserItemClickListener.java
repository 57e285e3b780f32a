/*
 * Handles taps on the ranking list: the list's adapter shows the tapped row's detail, given the
 * owner's parent fragment. The adapter must be a RankingItemsAdapter and the parent a
 * RankingBaseFragment, or the casts throw ClassCastException.
 */
package com.callevex.galaxy.card.game.ranking;

import android.view.View;
import android.widget.AdapterView;

import com.callevex.galaxy.card.game.activity.RankingItemsAdapter;
import com.callevex.galaxy.card.game.fragment.RankingBaseFragment;

/**
 * A tap on a ranked player opens that player's detail through the row's RankingItemClickListener.
 */
class TopUserItemClickListener implements AdapterView.OnItemClickListener {

    final TopUserListFragment owner;

    TopUserItemClickListener(TopUserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((RankingItemsAdapter) parent.getAdapter())
                .showDetail(view, (RankingBaseFragment) owner.getParentFragment());
    }
}

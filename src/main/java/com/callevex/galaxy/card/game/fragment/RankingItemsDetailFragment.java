/*
 * Shows one line of text about a ranked player. The player is looked up through
 * RankingItemsAdapter by the "item_id" argument and formatted into the rank_detail string.
 */
package com.callevex.galaxy.card.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.RankingItemsAdapter;
import com.callevex.galaxy.card.game.response.ranking.UserTop;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * What the ranking holds for the player named by the "item_id" argument.
 */
public class RankingItemsDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_ranking_detail is itself the TextView, so the inflated view is cast
        // and returned directly.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_ranking_detail, container, false);
        // The id must name an item the adapter holds, because the result is used without a null
        // check.
        UserTop user = RankingItemsAdapter.findItem(getArguments().getString("item_id"));
        // The format arguments go in this order: name, id, rank order, then money formatted by
        // MoneyFormatter.
        view.setText(getString(R.string.rank_detail, user.getName(), user.id, user.getOrder(),
                MoneyFormatter.format(user.getMoney())));
        return view;
    }
}

/*
 * Handles a tap on one ranking row. When the owning fragment is in two-pane mode, it builds a
 * detail fragment and swaps it into the detail container. Otherwise it starts the detail activity.
 * Both paths pass the row's item id under the key "item_id".
 */
package com.callevex.galaxy.card.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.callevex.galaxy.card.game.fragment.RankingItemsDetailFragment;

import rikplay.danhbai.vip2017.R;

class RankingItemClickListener implements View.OnClickListener {
    final RankingItemsAdapter parentAdapter;
    final RankingItemViewHolder viewHolder;

    RankingItemClickListener(RankingItemsAdapter parentAdapter, RankingItemViewHolder viewHolder){
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
    }
    @Override
    public void onClick(View view) {
        // The id comes from whichever UserTop the view holder holds at the moment of the tap, not
        // when this listener was created.
        if (parentAdapter.fragment.isTwoPane) {
            Bundle arguments = new Bundle();
            arguments.putString("item_id", viewHolder.item.id);
            RankingItemsDetailFragment fragment = new RankingItemsDetailFragment();
            fragment.setArguments(arguments);
            parentAdapter.fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.rankingitems_detail_container, fragment).commit();
        } else {
            Context context = view.getContext();
            Intent intent = new Intent(context, RankingItemsDetailActivity.class);
            intent.putExtra("item_id", viewHolder.item.id);

            context.startActivity(intent);
        }
    }
}

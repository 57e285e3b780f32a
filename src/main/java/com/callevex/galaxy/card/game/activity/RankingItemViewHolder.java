/*
 * Holds one ranking row: its view, its id and content text views (found once at construction), and
 * the UserTop it shows, whose id the click listener reads.
 */
package com.callevex.galaxy.card.game.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.callevex.galaxy.card.game.response.ranking.UserTop;

import rikplay.danhbai.vip2017.R;

public class RankingItemViewHolder extends RecyclerView.ViewHolder {
    final RankingItemsAdapter adapter;
    public final View itemView;
    public final TextView idText;
    public final TextView contentText;

    public UserTop item;

    public RankingItemViewHolder(RankingItemsAdapter adapter, View itemView){
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        idText = (TextView) itemView.findViewById(R.id.id);
        contentText = (TextView) itemView.findViewById(R.id.content);
    }

    @Override
    public String toString() {
        // Adds the content text in quotes, so a row showing abc prints as the default description
        // followed by 'abc'.
        return super.toString() + " '" + contentText.getText() + "'";
    }
}

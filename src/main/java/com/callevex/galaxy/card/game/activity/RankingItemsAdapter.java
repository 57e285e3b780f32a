/*
 * Turns a list of UserTop players into numbered ranking rows, and also records each player in a
 * static map by user.id, so that findItem can return a player by id without holding this adapter.
 * updateData refills the rows and adds to that map. getView reuses rows through a
 * RankingItemViewHolder kept as each row's tag. showDetail stores the host fragment on the adapter
 * and then hands the row to a RankingItemClickListener.
 */
package com.callevex.galaxy.card.game.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.callevex.galaxy.card.game.fragment.RankingBaseFragment;
import com.callevex.galaxy.card.game.response.ranking.UserTop;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rikplay.danhbai.vip2017.R;

/**
 * Rows of the ranking list, one RankingItemViewHolder each. The players shown are kept by id so
 * the detail screen can find the one whose "item_id" it gets.
 */
public class RankingItemsAdapter extends ArrayAdapter<UserTop> {

    /**
     * Static, so all adapters share it; a player put with an id already present replaces the
     * earlier one, and players from earlier updates stay in the map.
     */
    private static final Map<String, UserTop> ITEMS = new HashMap<>();
    RankingBaseFragment fragment;
    private final int rowLayout;

    public RankingItemsAdapter(Context context, int rowLayout, ArrayList<UserTop> users) {
        // The adapter starts with a fresh empty list rather than the caller's list, and its rows
        // come only through updateData.
        super(context, rowLayout, new ArrayList<UserTop>());
        this.rowLayout = rowLayout;
        updateData(users);
    }

    public static UserTop findItem(String id) {
        return ITEMS.get(id);
    }

    public void updateData(ArrayList<UserTop> users) {
        // Clearing first keeps the rows from repeating when the list is sent again; the map is
        // only added to here.
        clear();
        addAll(users);
        for (UserTop user : users) {
            ITEMS.put(user.id, user);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
            // The holder is made once per inflated row; a recycled convertView brings its holder
            // back through the tag.
            row.setTag(new RankingItemViewHolder(this, row));
        }
        RankingItemViewHolder holder = (RankingItemViewHolder) row.getTag();
        holder.item = getItem(position);
        // The rank is the position plus one, so position 0 shows "1".
        holder.idText.setText(String.valueOf(position + 1));
        holder.contentText.setText(getContext().getString(R.string.rank_row,
                holder.item.getName(), MoneyFormatter.format(holder.item.getMoney())));
        return row;
    }

    /** Opens the row's detail for the ranking screen that shows the list. */
    public void showDetail(View row, RankingBaseFragment host) {
        // The host is stored before the listener runs; the cast needs a row built by getView,
        // which carries the holder tag.
        fragment = host;
        new RankingItemClickListener(this, (RankingItemViewHolder) row.getTag()).onClick(row);
    }
}

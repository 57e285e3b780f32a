/*
 * List adapter of unseated players that shows each name and formatted money. setPlayers replaces
 * the whole contents, and rows reuse recycled views.
 */
package com.callevex.galaxy.card.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * The players of the table who have no seat: name and money.
 */
public class GroupPlayerAdapter extends ArrayAdapter<Player> {

    private final int layoutRes;

    public GroupPlayerAdapter(Context context, int layoutRes, ArrayList<Player> players) {
        super(context, layoutRes, players);
        this.layoutRes = layoutRes;
    }

    /**
     * Clears and then adds all, so the adapter holds only the new players and none from the
     * earlier call.
     */
    public void setPlayers(ArrayList<Player> players) {
        clear();
        addAll(players);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout must contain tvBcPlayerName and tvBcPlayerMoney, which are looked up
        // again on every bind.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        Player player = getItem(position);
        ((TextView) view.findViewById(R.id.tvBcPlayerName)).setText(player.getName());
        ((TextView) view.findViewById(R.id.tvBcPlayerMoney)).setText(MoneyFormatter.format(player.getMoney()));
        return view;
    }
}

/*
 * RecyclerView adapter over a room list it holds by reference, so callers that change that list
 * must notify the adapter themselves. Each cell shows the room number and the formatted stake with
 * seats taken out of the maximum. A running match is marked through the cell's selected state.
 */
package com.callevex.galaxy.card.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.galaxy.card.game.model.RoomObject;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * Room cells of the lobby grid: room number, stake, seats taken and whether a match runs.
 */
public class RoomGridAdapter extends RecyclerView.Adapter<RoomGridAdapter.RoomHolder> {

    private final Context context;
    private final int itemLayout;
    private final ArrayList<RoomObject> rooms;

    public RoomGridAdapter(Context context, int itemLayout, ArrayList<RoomObject> rooms) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.rooms = rooms;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        RoomObject room = rooms.get(position);
        // room_name takes the room id; room_info takes the stake, seat count and seat limit, in
        // that order.
        holder.name.setText(context.getString(R.string.room_name, room.getRoomId()));
        holder.info.setText(context.getString(R.string.room_info, MoneyFormatter.format(room.getMoney()),
                room.getNumPlayer(), room.getMaxPlayer()));
        // This only sets a view state; how a playing room looks depends on the cell layout's state
        // drawables.
        holder.itemView.setSelected(room.isPlaying());
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Holds the two labels found once per inflated cell, so binding skips the lookups.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        RoomHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvRoomName);
            info = (TextView) view.findViewById(R.id.tvRoomInfo);
        }
    }
}

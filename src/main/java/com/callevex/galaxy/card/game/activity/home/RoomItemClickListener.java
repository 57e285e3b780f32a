/*
 * Joins the tapped room with an empty password, passing its id and stake. The position indexes the
 * activity's roomList, so that list must match what the grid shows.
 */
package com.callevex.galaxy.card.game.activity.home;

import android.view.View;

import com.callevex.galaxy.card.game.listener.RecyclerItemClickListener;
import com.callevex.galaxy.card.game.model.RoomObject;

/**
 * A tap on a room cell joins that room (no password).
 */
class RoomItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final RoomPlayActivity owner;

    RoomItemClickListener(RoomPlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        RoomObject room = owner.roomList.get(position);
        owner.joinRoom("", (int) room.getRoomId(), room.getMoney());
    }
}

/*
 * Sorts rooms by stake, lowest first, and breaks ties by room id. For example, two rooms with
 * stake 500 and ids 7 and 3 come out as 3, then 7.
 */
package com.callevex.galaxy.card.game.activity.home;

import com.callevex.galaxy.card.game.model.RoomObject;

import java.util.Comparator;

/**
 * Orders the lobby's rooms by stake, then by room id.
 */
class RoomListComparator implements Comparator<RoomObject> {

    final RoomPlayActivity owner;

    RoomListComparator(RoomPlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public int compare(RoomObject a, RoomObject b) {
        int byMoney = Long.compare(a.getMoney(), b.getMoney());
        return byMoney != 0 ? byMoney : Long.compare(a.getRoomId(), b.getRoomId());
    }
}

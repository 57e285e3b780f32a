package com.callevex.galaxy.card.game.activity.home;

import rikplay.danhbai.vip2017.R;

/**
 * Stake tier of the lobby: level is sent with the room-list and create-table requests, title is
 * the string shown in the tier label.
 */
enum RoomType {
    Probationary(1, R.string.room_probationary),
    Richest(2, R.string.room_richest),
    Vip(3, R.string.room_vip),
    Solo(4, R.string.room_solo);

    final int level;
    final int title;

    RoomType(int level, int title) {
        this.level = level;
        this.title = title;
    }
}

package com.callevex.galaxy.card.game.activity.home;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the lobby; it only carries the delayed refresh.
 */
class RoomHandler extends Handler {

    RoomHandler(RoomPlayActivity owner) {
        super(Looper.getMainLooper());
    }
}

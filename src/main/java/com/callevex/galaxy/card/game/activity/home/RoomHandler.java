package com.callevex.galaxy.card.game.activity.home;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the lobby; it only carries the delayed refresh.
 */
class RoomHandler extends Handler {

    final WeakReference<RoomPlayActivity> owner;

    RoomHandler(RoomPlayActivity owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }
}

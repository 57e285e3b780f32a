package com.callevex.galaxy.card.game.activity.home;

/**
 * Re-requests the room list of the current tier (posted by scheduleRefresh).
 */
class RefreshRunnable implements Runnable {

    final RoomPlayActivity owner;

    RefreshRunnable(RoomPlayActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
    }
}

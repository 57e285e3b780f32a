package com.callevex.galaxy.card.game.response;

import java.util.List;

/**
 * Room-list answer (mid 1201): "list" holds one "roomId|money|maxPlayer|numPlayer|playing" per room.
 */
public class WattingRoomV2 {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}

package com.callevex.galaxy.card.game.response.ranking;

import java.util.List;

/**
 * Ranking answer: "list" holds the ranked players.
 */
public class TopUserResponse {

    private List<UserTop> list;

    public List<UserTop> getList() {
        return list;
    }
}

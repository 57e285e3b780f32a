/*
 * Orders ranked users by money, largest first. Comparing b to a reverses Long.compare, so 500
 * sorts before 200 and equal amounts tie.
 */
package com.callevex.galaxy.card.game.ranking;

import com.callevex.galaxy.card.game.response.ranking.UserTop;

import java.util.Comparator;

/**
 * First display: the largest amount first.
 */
class TopUserComparator implements Comparator<UserTop> {

    final TopUserListFragment owner;

    TopUserComparator(TopUserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(UserTop a, UserTop b) {
        return Long.compare(b.getMoney(), a.getMoney());
    }
}

package com.callevex.galaxy.card.game.ranking;

import com.callevex.galaxy.card.game.response.ranking.UserTop;

import java.util.Comparator;

/**
 * Refreshed list: by the rank the server gave, first place first.
 */
class TopUserOrderComparator implements Comparator<UserTop> {

    final TopUserListFragment owner;

    TopUserOrderComparator(TopUserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(UserTop a, UserTop b) {
        return Integer.compare(a.getOrder(), b.getOrder());
    }
}

package com.callevex.galaxy.card.game.listener;

/**
 * The dealer panel's amount rows.
 */
public interface BetActionListener {

    /** Shows the total money of pot piece (1..6) in its column. */
    void updatePot(int piece, long potAllMoney);
}

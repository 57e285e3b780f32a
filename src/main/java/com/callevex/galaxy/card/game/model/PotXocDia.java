package com.callevex.galaxy.card.game.model;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One pot of the table as the server sends it: the user's own money in it, the total, the piece
 * number and the chips on it.
 */
public class PotXocDia {
    private long money;
    private long total;
    private long piece;
    private List<ChipInfo> chips = new ArrayList<ChipInfo>();

    /** The current user's money in this pot. */
    public long getMoney() {
        return money;
    }

    /** Everybody's money in this pot. */
    public long getTotal() {
        return total;
    }

    /** The piece number, 1..6 (Bầu Cua 1..8). */
    public long getPiece() {
        return piece;
    }

    public List<ChipInfo> getChips() {
        return chips;
    }
}

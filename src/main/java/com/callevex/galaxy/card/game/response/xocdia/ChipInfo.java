package com.callevex.galaxy.card.game.response.xocdia;

/**
 * A chip lying on a pot: its owner, piece, chip value 1..4, whether it is drawn large, and where
 * on the screen it lies (set by the pot that shows it).
 */
public class ChipInfo {
    private long uid;
    private int piece;
    private int chip;
    private int typeLarge;
    private transient int[] location = new int[2];

    public long getUid() {
        return uid;
    }

    public int getPiece() {
        return piece;
    }

    public int getChip() {
        return chip;
    }

    public int getTypeLarge() {
        return typeLarge;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }
}

package com.callevex.galaxy.card.game.model;

/**
 * The chip a player bets with: intValue is the chip number (1..4, 0 for none) and money the
 * multiple of the table's minimum bet it is worth.
 */
public enum ChipCall {
    Defaul(0, 0), Chip1(1, 1), Chip2(2, 3), Chip3(3, 10), Chip4(4, 30);

    public final int intValue;
    public final long money;

    ChipCall(int intValue, long money) {
        this.intValue = intValue;
        this.money = money;
    }
}

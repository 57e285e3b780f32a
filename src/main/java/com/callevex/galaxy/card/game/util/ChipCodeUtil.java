package com.callevex.galaxy.card.game.util;

/**
 * The code a bet travels as: the pot (piece 1..potCount) and the chip (1..4) in one number,
 * (chip - 1) * potCount + piece. It stays below 50 and 60, the codes of give-up and x2.
 */
public class ChipCodeUtil {

    /** Xóc Đĩa's six pots. */
    private static final int POTS = 6;

    public static int encode(int frame, int chip) {
        return encode(frame, chip, POTS);
    }

    public static int encode(int frame, int chip, int potCount) {
        return (chip - 1) * potCount + frame;
    }

    public static int getChip(int code) {
        return getChip(code, POTS);
    }

    public static int getChip(int code, int potCount) {
        return (code - 1) / potCount + 1;
    }

    /** The piece (pot number) of a bet code. */
    public static int getFrame(int code) {
        return getFrame(code, POTS);
    }

    public static int getFrame(int code, int potCount) {
        return (code - 1) % potCount + 1;
    }
}

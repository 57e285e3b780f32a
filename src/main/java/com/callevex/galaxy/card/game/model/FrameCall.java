package com.callevex.galaxy.card.game.model;

/**
 * The pot a bet goes to; intValue is the piece number the server uses (0 for none). Xóc Đĩa:
 * chan 1, le 2, four yellow 3, four red 4, three yellow 5, three red 6. Bầu Cua: ca 1 .. bau 6,
 * the pair pot 7 and the triple pot 8.
 */
public enum FrameCall {
    Default(0), Chan(1), Le(2), Le110(3), Chan110(4), Le13(5), Chan13(6),
    Ca(1), Cua(2), Ga(3), Huou(4), Tom(5), Bau(6), Bc12(7), Bc13(8);

    public final int intValue;

    FrameCall(int intValue) {
        this.intValue = intValue;
    }
}

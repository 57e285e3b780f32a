package com.callevex.galaxy.card.game.config;

import java.util.Arrays;
import java.util.Collection;

/**
 * The short table phrases that a seat shows as its label rather than as a chat bubble.
 */
public class NameFilter {
    private static final Collection<String> NAMES = Arrays.asList(
            "Bỏ cái", "Làm cái", "Cân hết", "Bán chẵn", "Bán lẻ", "Hủy chẵn", "Hủy lẻ", "Mua cửa", "Nhận");

    public static Collection<String> getNames() {
        return NAMES;
    }
}

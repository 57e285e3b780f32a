/*
 * Checks for six pots (default overloads) and eight pots (explicit count) that every pot 1..pots
 * with chip 1..4 encodes to a code that decodes back to the same pot and chip. The largest code is
 * (4 - 1) * 8 + 8 = 32, below both reserved values.
 */
package com.callevex.galaxy.card.game.gamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.callevex.galaxy.card.game.util.ChipCodeUtil;

import org.junit.Test;

/** A bet code must give back its pot and chip, and never be give-up (50) or x2 (60). */
public class ChipCodeUtilTest {

    @Test
    public void codeGivesBackPotAndChip() {
        for (int pots : new int[] {6, 8}) {
            for (int frame = 1; frame <= pots; frame++) {
                for (int chip = 1; chip <= 4; chip++) {
                    // Six pots go through the overloads without a count, so both paths are tested.
                    int code = pots == 6 ? ChipCodeUtil.encode(frame, chip) : ChipCodeUtil.encode(frame, chip, pots);
                    assertEquals(frame, pots == 6 ? ChipCodeUtil.getFrame(code) : ChipCodeUtil.getFrame(code, pots));
                    assertEquals(chip, pots == 6 ? ChipCodeUtil.getChip(code) : ChipCodeUtil.getChip(code, pots));
                    assertNotEquals(50, code);
                    assertNotEquals(60, code);
                }
            }
        }
    }
}

/*
 * Pot view that keeps the chips to draw, each with a screen position. setmPotXocDia rebuilds the
 * list from the pot. The first chips reuse the positions of the previous chips by index, and any
 * extra chips get a random spot inside the view. addChip and clearChips change the list directly,
 * and onDraw turns each screen position into a view-local offset.
 */
package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.callevex.galaxy.card.game.model.PotXocDia;
import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;

import java.util.ArrayList;
import java.util.Random;

import rikplay.danhbai.vip2017.R;

/**
 * Draws the chips lying on a pot. A new pot state from the server replaces the chips; chips
 * already shown keep their place and new ones get a random place inside the view.
 */
public class CallView extends View {
    private static final int[] CHIPS = {R.drawable.icon_xd_chip_1, R.drawable.icon_xd_chip_2,
            R.drawable.icon_xd_chip_3, R.drawable.icon_xd_chip_4};
    private final ArrayList<ChipInfo> chipInfos = new ArrayList<ChipInfo>();
    private final Random random = new Random();

    public CallView(Context context) {
        super(context);
    }

    public void setmPotXocDia(PotXocDia pot) {
        // A copy of the old list is kept because the list is cleared before the new chips take
        // their positions.
        ArrayList<ChipInfo> old = new ArrayList<ChipInfo>(chipInfos);
        chipInfos.clear();
        if (pot != null) {
            for (ChipInfo c : pot.getChips()) {
                // Matched by index: with 3 old chips and 5 new ones, new chips 0-2 reuse the old
                // places and chips 3-4 get random ones.
                if (chipInfos.size() < old.size()) {
                    c.setLocation(old.get(chipInfos.size()).getLocation());
                } else {
                    c.setLocation(randomPlace());
                }
                chipInfos.add(c);
            }
        }
        invalidate();
    }

    public ArrayList<ChipInfo> getChipInfos() {
        return chipInfos;
    }

    public void addChip(ChipInfo c) {
        chipInfos.add(c);
        invalidate();
    }

    public void clearChips() {
        chipInfos.clear();
        invalidate();
    }

    /** A screen position inside this view, kept 20 px off its right and bottom edges. */
    private int[] randomPlace() {
        int[] place = new int[2];
        getLocationOnScreen(place);
        // Math.max keeps the bound at least 1, so nextInt never gets zero or a negative value on
        // views 20 px or smaller.
        place[0] += random.nextInt(Math.max(1, getWidth() - 20));
        place[1] += random.nextInt(Math.max(1, getHeight() - 20));
        return place;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] me = new int[2];
        getLocationOnScreen(me);
        for (ChipInfo c : chipInfos) {
            // Chip values outside 1..4 have no image and are skipped.
            if (c.getChip() < 1 || c.getChip() > 4) {
                continue;
            }
            Bitmap chip = BitmapFactory.decodeResource(getResources(), CHIPS[c.getChip() - 1]);
            if (chip != null) {
                canvas.drawBitmap(chip, c.getLocation()[0] - me[0], c.getLocation()[1] - me[1], null);
            }
        }
    }
}

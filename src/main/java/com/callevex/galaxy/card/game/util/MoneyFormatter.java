package com.callevex.galaxy.card.game.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Locale;

/**
 * Money as the screens show it, and the bitmaps of chips and results.
 */
public class MoneyFormatter {

    /** Digits grouped by dots, e.g. 1234567 gives "1.234.567". */
    public static String format(long money) {
        return String.format(Locale.US, "%,d", money).replace(',', '.');
    }

    /** The short form on chips: 500, 1K, 2.5K, 10M, 3B. */
    public static String formatShort(long money) {
        String[] units = {"", "K", "M", "B"};
        double value = money;
        int unit = 0;
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String text = value == Math.floor(value) ? String.valueOf((long) value)
                : String.format(Locale.US, "%.1f", value);
        return text + units[unit];
    }

    /** Opens the fan page link ("fb://profile/<id>") in the app that handles it. */
    public static Intent getFanPageIntent(String fanPage) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(fanPage));
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return toBitmap(drawable, 1f);
    }

    /** The drawable drawn at its size times scale. */
    public static Bitmap toBitmap(Drawable drawable, float scale) {
        int width = Math.max(1, (int) (Math.max(drawable.getIntrinsicWidth(), 1) * scale));
        int height = Math.max(1, (int) (Math.max(drawable.getIntrinsicHeight(), 1) * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

package com.callevex.galaxy.card.game.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.callevex.galaxy.card.game.util.DrawableCache;

/**
 * Loads the art the screens name; the key is not used, the drawable of that name is returned.
 */
public class ResourceLoader {

    public static Drawable loadDrawable(Context context, String name, String key, Resources resources) {
        return DrawableCache.getInstance().getDrawable(resources, name);
    }
}

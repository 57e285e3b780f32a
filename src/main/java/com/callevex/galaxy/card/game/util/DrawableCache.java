/*
 * Resolves drawable resources by name and keeps each one's ConstantState in one shared map, so a
 * later request for the same name skips both the identifier search and the resource load. Each
 * call still returns a new Drawable instance built from the cached state.
 */
package com.callevex.galaxy.card.game.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.callevex.galaxy.card.game.game.MyGame;

import java.util.HashMap;

/**
 * Drawables looked up by name, kept once loaded.
 */
public class DrawableCache {

    private static final DrawableCache INSTANCE = new DrawableCache();
    /**
     * Keyed by resource name; a name that resolves to no resource is never stored, so it is
     * searched again on every call.
     */
    private final HashMap<String, Drawable.ConstantState> drawables = new HashMap<String, Drawable.ConstantState>();

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(String name) {
        return getDrawable(MyGame.getInstance().getResources(), name);
    }

    /** The app's drawable of that name, or null when there is none. */
    public Drawable getDrawable(Resources resources, String name) {
        Drawable.ConstantState state = drawables.get(name);
        if (state == null) {
            // getIdentifier returns 0 when the app package has no drawable of that name, and null
            // is returned without caching.
            int id = resources.getIdentifier(name, "drawable", MyGame.getInstance().getPackageName());
            if (id == 0) {
                return null;
            }
            state = resources.getDrawable(id).getConstantState();
            drawables.put(name, state);
        }
        return state.newDrawable(resources);
    }
}

package com.callevex.galaxy.card.game.util;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Maps server JSON onto the response classes by field name; gives null for text it can't map.
 */
public class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();
    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            Log.e("JsonMapper", "fromJson " + e);
            return null;
        }
    }

    /** The numbers of a text joined by the separator, such as dice "2#2#5". */
    public ArrayList<Integer> splitToIntegers(String text, String separator) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (String part : text.trim().split(separator)) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}

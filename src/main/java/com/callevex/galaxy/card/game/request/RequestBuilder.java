package com.callevex.galaxy.card.game.request;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the requests sent to the game server; each is a JSON object with its "mid".
 */
public class RequestBuilder {

    static JSONObject request(int mid) {
        try {
            return new JSONObject().put("mid", mid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject buildLogin() {
        return request(MessageIds.LOGIN);
    }
}

package com.callevex.galaxy.card.game.parser;

import com.callevex.galaxy.card.game.model.SimpleMatch;

import org.json.JSONObject;

/**
 * Fills a match from the server's answer to quick play, create table or join: the match fields
 * stand at the top level of the answer.
 */
public class MatchInfoParser {

    /** The answer to quick play or create table. */
    public static <T extends SimpleMatch> T parseMatchStart(JSONObject obj, T match) {
        match.parse(obj);
        return match;
    }

    /** The answer to joining a room's table. */
    public static <T extends SimpleMatch> T parseMatchJoin(JSONObject obj, T match) {
        match.parse(obj);
        return match;
    }
}

/*
 * Part of the stand-in game server (see StubServer): one connected client, its guest user and
 * the state of the table it sits at.
 */
package com.callevex.galaxy.card.game.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Session {

    /** The guest user the login answers with. */
    public static class User {
        public long id;
        public String name;
        public long cash;
    }

    public final StubServer server;
    public final User user = new User();
    /** The game whose lobby or table the client is at. */
    public int gameId;
    /** The table's own state, kept by that game's Stub class. */
    public Object table;
    /** The lobby's room of that table. */
    StubLobby.Room room;
    /** What sendCommand last named. */
    public String screen;
    private final PrintWriter out;

    Session(StubServer server, Socket socket) throws IOException {
        this.server = server;
        this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        user.id = server.nextId();
        user.name = "Khách " + user.id;
        user.cash = 1000000;
    }

    /** Sends one line: the message, or an array of them. */
    public synchronized void send(JSONObject... messages) {
        out.println(messages.length == 1 ? messages[0].toString() : new JSONArray(java.util.Arrays.asList(messages)).toString());
    }

    public JSONObject message(int mid) throws JSONException {
        return new JSONObject().put("mid", mid).put("code", 1);
    }

    public JSONObject failure(int mid, String msg) {
        try {
            return new JSONObject().put("mid", mid).put("code", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user as a message of the given mid (login or user update). */
    public JSONObject userMessage(int mid) throws JSONException {
        return message(mid).put("id", user.id).put("name", user.name).put("cash", user.cash);
    }
}

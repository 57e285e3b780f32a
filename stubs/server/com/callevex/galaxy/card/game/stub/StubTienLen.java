/*
 * Part of the stand-in game server (see StubServer): stands in for the server's Tiến Lên tables
 * (game ids 5, 7, 8, 12). The player sits with one stand-in opponent. Ready starts the match and
 * deals 13 random cards to each; turns alternate, the player leading. A moment after each turn the
 * opponent answers: it passes, which ends the round, or, leading a fresh round, plays its lowest
 * card. Played cards come back to the table. When a hand is empty the game ends: the other seat
 * pays the bet for each card left, and the table is reset. No game rules are checked. Chat lines
 * come back to the table.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubTienLen {

    /** How long the opponent takes to answer, and the results stay before the reset (ms, real time). */
    static long waitMillis = 800;

    /** One seat: the player or the stand-in opponent. */
    static class Seat extends StubServer.Seat {
        boolean turn;
        final ArrayList<Integer> cards = new ArrayList<>();
    }

    /** One table: the two seats and the game being played. */
    static class Table {
        long matchId;
        String roomName;
        long minBet;
        boolean started;
        final Seat me = new Seat();
        final Seat bot = new Seat();
        /** The cards of the last turn and those played earlier in the round. */
        final ArrayList<Integer> turn = new ArrayList<>();
        final ArrayList<Integer> desk = new ArrayList<>();
    }

    static void register(StubServer server) {
        for (int gameId : new int[] {5, 7, 8, 12}) {
            server.addTable(gameId, (session, answer) -> {
                Table t = new Table();
                t.matchId = server.nextId();
                t.roomName = answer.optString("roomName", String.valueOf(t.matchId % 100));
                t.minBet = answer.optLong("minBet", 1000);
                t.me.sit(session);
                t.bot.sit(server, "Máy ", session.user.cash);
                session.table = t;
                match(t, answer, false);
            });
            server.on(MessageIds.READY, gameId, (session, request) -> deal(session, (Table) session.table));
            server.on(MessageIds.CHAT, gameId, (session, request) -> session.send(session.message(MessageIds.CHAT)
                    .put("uid", session.user.id).put("text", request.getString("text"))));
        }
        server.on(MessageIds.TL_TURN_REQUEST, (session, request) -> turn(session, (Table) session.table,
                request.getBoolean("pass") ? "" : request.getString("cards")));
    }

    /** Ready: 13 cards each from a shuffled deck; the player leads. */
    static void deal(Session session, Table t) throws JSONException {
        ArrayList<Integer> deck = new ArrayList<>();
        for (int card = 0; card < 52; card++) {
            deck.add(card);
        }
        Collections.shuffle(deck, session.server.random);
        t.me.cards.clear();
        t.me.cards.addAll(deck.subList(0, 13));
        t.bot.cards.clear();
        t.bot.cards.addAll(deck.subList(13, 26));
        t.started = true;
        t.turn.clear();
        t.desk.clear();
        t.me.turn = true;
        t.bot.turn = false;
        session.send(match(t, session.message(MessageIds.TL_START), false).put("currId", t.me.id).put("newRound", true));
    }

    /** The player's turn: cards "a#b#c" played, or "" for a pass; a moment later the opponent answers. */
    static void turn(Session session, Table t, String cards) throws JSONException {
        if (!t.started || !t.me.turn) {
            session.send(session.failure(MessageIds.TL_TURN_REQUEST, "Chưa đến lượt bạn."));
            return;
        }
        if (cards.isEmpty()) {
            pass(session, t, t.me, t.bot);
        } else {
            ArrayList<Integer> played = new ArrayList<>();
            for (String card : cards.split("#")) {
                played.add(Integer.valueOf(card));
            }
            play(session, t, t.me, t.bot, played);
        }
        if (!t.me.cards.isEmpty()) {
            later(() -> {
                if (t.turn.isEmpty()) {
                    play(session, t, t.bot, t.me, Collections.singletonList(Collections.min(t.bot.cards)));
                } else {
                    pass(session, t, t.bot, t.me);
                }
            });
        }
    }

    /** A seat plays these cards onto the desk; the other seat is next, or the game ends with an empty hand. */
    static void play(Session session, Table t, Seat who, Seat next, List<Integer> played) throws JSONException {
        t.desk.addAll(t.turn);
        t.turn.clear();
        t.turn.addAll(played);
        who.cards.removeAll(played);
        who.turn = false;
        next.turn = !who.cards.isEmpty();
        session.send(match(t, session.message(MessageIds.TL_TURN), false).put("currId", who.id).put("newRound", false));
        if (who.cards.isEmpty()) {
            end(session, t, who, next);
        }
    }

    /** A pass ends the round: the desk is cleared and the other seat leads. */
    static void pass(Session session, Table t, Seat who, Seat next) throws JSONException {
        t.turn.clear();
        t.desk.clear();
        who.turn = false;
        next.turn = true;
        session.send(match(t, session.message(MessageIds.TL_TURN), false).put("currId", who.id).put("newRound", true));
    }

    /** The winner's hand is empty: the loser pays the bet per card left, the cash changes; a moment later the reset. */
    static void end(Session session, Table t, Seat winner, Seat loser) throws JSONException {
        long win = t.minBet * loser.cards.size();
        winner.winMoney = win;
        loser.winMoney = -win;
        winner.money += win;
        loser.money -= win;
        session.user.cash = t.me.money;
        session.send(match(t, session.message(MessageIds.TL_RESULT), true).put("currId", winner.id),
                session.userMessage(MessageIds.USER));
        later(() -> {
            t.started = false;
            t.me.winMoney = 0;
            t.bot.winMoney = 0;
            t.me.cards.clear();
            t.bot.cards.clear();
            t.turn.clear();
            t.desk.clear();
            session.send(match(t, session.message(MessageIds.TL_GAME_END), false).put("currId", 0));
        });
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step after waitMillis (real time) on its own thread, as the table's next move. */
    static void later(Step step) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(waitMillis);
                step.run();
            } catch (Exception e) {
                // the client went away
            }
        }, "stub-tienlen");
        thread.setDaemon(true);
        thread.start();
    }

    /** The match fields of a message; the opponent's cards only at the results. */
    static JSONObject match(Table t, JSONObject m, boolean showAll) throws JSONException {
        JSONArray players = new JSONArray();
        for (Seat seat : new Seat[] {t.me, t.bot}) {
            JSONObject p = new JSONObject().put("id", seat.id).put("name", seat.name).put("money", seat.money)
                    .put("turn", seat.turn && t.started).put("winMoney", seat.winMoney)
                    .put("note", seat.winMoney > 0 ? "Nhất" : seat.winMoney < 0 ? "Về nhì" : "");
            if (seat == t.me || showAll) {
                p.put("cards", new JSONArray(seat.cards));
            }
            players.put(p);
        }
        return m.put("matchId", t.matchId).put("roomName", t.roomName).put("minBet", t.minBet)
                .put("started", t.started).put("players", players)
                .put("turnCards", new JSONArray(t.turn)).put("deskCards", new JSONArray(t.desk));
    }
}

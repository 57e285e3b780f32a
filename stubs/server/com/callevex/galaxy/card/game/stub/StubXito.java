/*
 * Part of the stand-in game server (see StubServer): stands in for the server's Xì Tố, Ba Cây and
 * Liêng tables (game ids 2, 1, 13). Ready deals the round to the player and one stand-in opponent
 * and asks which card to turn up; then it takes the player's bets (fold, call, raise, all-in; the
 * opponent opens each betting round with the minimum bet and calls any raise), deals the next cards
 * and ends with the results: hand types and win money. Cards are random; the hand's type is its
 * points (sum of the ranks, mod 10), the only rule it knows.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class StubXito {

    /** One seat: the player or the stand-in opponent. */
    static class Seat extends StubServer.Seat {
        long stake;
        boolean fold;
        boolean upCard;
        final ArrayList<Integer> cards = new ArrayList<>();
        final ArrayList<Integer> focus = new ArrayList<>();
    }

    /** One table: its two seats and the round being played. */
    static class Round {
        int gameId;
        long matchId;
        /** The room's stake, as the lobby showed it: the minimum bet. */
        long minBet;
        boolean started;
        boolean newCard;
        boolean myTurn;
        final ArrayList<Integer> deck = new ArrayList<>();
        final Seat me = new Seat();
        final Seat bot = new Seat();
    }

    static void register(StubServer server) {
        for (int gameId : new int[] {1, 2, 13}) {
            final int game = gameId;
            server.addTable(gameId, (session, answer) -> {
                Round round = new Round();
                round.gameId = game;
                round.matchId = server.nextId();
                round.minBet = answer.getLong("minBet");
                round.me.sit(session);
                round.bot.sit(server, "Máy ", session.user.cash);
                session.table = round;
                match(round, answer);
            });
            server.on(MessageIds.READY, gameId, (session, request) -> deal(session, (Round) session.table));
        }
        server.on(MessageIds.XITO_ACTION, (session, request) -> turnUp(session, (Round) session.table, request.getInt("action")));
        server.on(MessageIds.XITO_BET, (session, request) -> bet(session, (Round) session.table, request.getLong("money"), request.getBoolean("fold")));
    }

    /** Ready: a new round, the first cards dealt, the minimum staked by both. */
    static void deal(Session session, Round round) throws JSONException {
        round.deck.clear();
        for (int card = 0; card < 52; card++) {
            round.deck.add(card);
        }
        Collections.shuffle(round.deck, session.server.random);
        for (Seat seat : new Seat[] {round.me, round.bot}) {
            seat.cards.clear();
            seat.focus.clear();
            seat.fold = false;
            seat.upCard = false;
            seat.winMoney = 0;
            seat.stake = 0;
            stake(seat, round.minBet);
            for (int i = round.gameId == 2 ? 2 : 3; i > 0; i--) {
                seat.cards.add(round.deck.remove(0));
            }
        }
        round.started = true;
        round.newCard = false;
        round.myTurn = false;
        session.send(match(round, session.message(MessageIds.XITO_START)));
    }

    /** The player's card to turn up; the opponent turns its first one and opens the betting. */
    static void turnUp(Session session, Round round, int card) throws JSONException {
        round.me.upCard = true;
        round.me.focus.add(card);
        round.bot.upCard = true;
        round.bot.focus.add(round.bot.cards.get(0));
        openBetting(round);
        session.send(match(round, session.message(MessageIds.XITO_CARDS)));
    }

    /** The player's bet: a fold ends the round; otherwise the opponent calls and the next card comes, or the end. */
    static void bet(Session session, Round round, long money, boolean fold) throws JSONException {
        round.myTurn = false;
        if (fold) {
            round.me.fold = true;
            end(session, round);
            return;
        }
        stake(round.me, money);
        stake(round.bot, Math.max(0, money - round.minBet));
        if (round.gameId == 2 && round.me.cards.size() < 5) {
            round.me.cards.add(round.deck.remove(0));
            round.bot.cards.add(round.deck.remove(0));
            round.bot.focus.add(round.bot.cards.get(round.bot.cards.size() - 1));
            round.newCard = true;
            openBetting(round);
            session.send(match(round, session.message(MessageIds.XITO_CARDS)));
        } else {
            end(session, round);
        }
    }

    static void openBetting(Round round) {
        stake(round.bot, round.minBet);
        round.myTurn = true;
    }

    static void stake(Seat seat, long money) {
        seat.stake += money;
        seat.money -= money;
    }

    /** The results: the unfolded hand with more points takes the pot (the player on a tie). */
    static void end(Session session, Round round) throws JSONException {
        Seat winner = round.me.fold || points(round.bot) > points(round.me) ? round.bot : round.me;
        Seat loser = winner == round.me ? round.bot : round.me;
        winner.winMoney = loser.stake;
        loser.winMoney = -loser.stake;
        winner.money += winner.stake + loser.stake;
        round.started = false;
        round.newCard = false;
        session.user.cash = round.me.money;
        session.send(match(round, session.message(MessageIds.MATCH_END)), session.userMessage(MessageIds.USER));
    }

    static int points(Seat seat) {
        int sum = 0;
        for (int card : seat.cards) {
            sum += card / 4 + 3;
        }
        return sum % 10;
    }

    /** The match as the client reads it; the opponent's cards not turned up are sent face down (-1). */
    static JSONObject match(Round round, JSONObject message) throws JSONException {
        JSONArray players = new JSONArray();
        for (Seat seat : new Seat[] {round.me, round.bot}) {
            JSONArray cards = new JSONArray();
            for (int card : seat.cards) {
                cards.put(seat == round.me || !round.started || seat.focus.contains(card) ? card : -1);
            }
            players.put(new JSONObject().put("id", seat.id).put("name", seat.name).put("money", seat.money)
                    .put("potMoney", seat.stake).put("winMoney", seat.winMoney).put("fold", seat.fold)
                    .put("upCard", seat.upCard).put("turn", seat == round.me && round.myTurn)
                    .put("cards", cards).put("focusCards", new JSONArray(seat.focus))
                    .put("cardsType", round.started ? "" : points(seat) + " điểm")
                    .put("res", round.started ? "" : seat.fold ? "icon_upbo" : seat.winMoney > 0 ? "icon_thang" : "icon_thua"));
        }
        return message.put("matchId", round.matchId).put("gameId", round.gameId).put("started", round.started)
                .put("minBetDefault", round.minBet).put("minBet", round.minBet).put("maxBet", round.me.money)
                .put("potMoney", round.me.stake + round.bot.stake).put("newCard", round.newCard).put("players", players);
    }
}

/*
 * Part of the stand-in game server (see StubServer): the Xóc Đĩa table (game 17). Each client gets
 * its own table with one bot player, who bets on chan or le and on one more pot. A round runs on
 * its own thread in real time: waiting, betting (bets echoed), the dealer's turn when there is a
 * dealer, the open with four random coins, and the settlement with money. The bot takes the dealer
 * seat after a round without a dealer and then sells a side or an amount in turn. No game rules
 * are checked.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StubXocDia {

    static final int GAME_ID = 17;
    /** Phase lengths in ms (real time). */
    static final long WAIT = 400, BETTING = 1500, DEALER_TURN = 1500, OPEN = 800;
    private static final long[] CHIP_MONEY = {0, 1, 3, 10, 30};

    static void register(StubServer server) {
        server.addTable(GAME_ID, (session, answer) -> {
            XdTable t = new XdTable(session, answer.optLong("minBet", 1000));
            session.table = t;
            t.fill(answer);
            Thread round = new Thread(t, "stub-xocdia");
            round.setDaemon(true);
            round.start();
        });
        on(server, MessageIds.XD_DEALER, (t, r) -> t.dealer(r.getBoolean("quit")));
        on(server, MessageIds.XD_BET, (t, r) -> t.bet(t.me.id, Integer.parseInt(r.getString("data").split("#")[1])));
        on(server, MessageIds.XD_SELL_POT, (t, r) -> t.sell(r.getInt("type"), r.getInt("side"), 0));
        on(server, MessageIds.XD_SELL_POT_AMOUNT, (t, r) -> t.sell(r.getInt("type"), r.getInt("side"), r.getLong("amount")));
        on(server, MessageIds.XD_DEALER_ACTION, (t, r) -> t.dealerAction(r.getInt("action"), r.getInt("side")));
        server.on(MessageIds.CHAT, GAME_ID, (s, r) -> s.send(s.message(MessageIds.CHAT).put("uid", s.user.id).put("text", r.optString("text"))));
    }

    interface TableHandler {
        void handle(XdTable table, JSONObject request) throws Exception;
    }

    /** A request of a session at a Xóc Đĩa table. */
    private static void on(StubServer server, int mid, TableHandler handler) {
        server.on(mid, GAME_ID, (s, r) -> handler.handle((XdTable) s.table, r));
    }

    /** A seat: the client's user or the bot. */
    static class Seat extends StubServer.Seat {
        String note = "";
    }

    static class XdTable implements Runnable {
        final Session session;
        final Seat me = new Seat(), bot = new Seat();
        final long matchId;
        final long minBet;
        int matchNum, status = 1, offerSide;
        long dealerId;
        boolean hadDealer, wantsDealer;
        /** Bets of the round: {uid, piece, chip}, and the money staked when an offer sets it. */
        final List<long[]> bets = new ArrayList<>();

        XdTable(Session session, long minBet) {
            this.session = session;
            this.minBet = minBet;
            matchId = session.server.nextId();
            me.sit(session);
            bot.sit(session.server, "Bot ", 5000000);
        }

        Seat seat(long uid) {
            return uid == bot.id ? bot : me;
        }

        /** The match as the client sees it. */
        synchronized JSONObject fill(JSONObject m) throws JSONException {
            JSONArray players = new JSONArray();
            for (Seat p : new Seat[] {me, bot}) {
                players.put(new JSONObject().put("id", p.id).put("name", p.name).put("money", p.money)
                        .put("boss", p.id == dealerId).put("winMoney", p.winMoney).put("note", p.note));
            }
            JSONArray pots = new JSONArray();
            for (int piece = 1; piece <= 6; piece++) {
                long mine = 0, total = 0;
                JSONArray chips = new JSONArray();
                for (long[] b : bets) {
                    if (b[1] == piece) {
                        total += stake(b);
                        mine += b[0] == me.id ? stake(b) : 0;
                        chips.put(new JSONObject().put("uid", b[0]).put("piece", piece).put("chip", b[2]));
                    }
                }
                pots.put(new JSONObject().put("piece", piece).put("money", mine).put("total", total).put("chips", chips));
            }
            return m.put("matchId", matchId).put("matchNum", matchNum).put("minBet", minBet).put("status", status)
                    .put("dealerId", dealerId).put("started", status > 1).put("players", players).put("pots", pots);
        }

        synchronized void send(int mid, int status, Object... fields) throws JSONException {
            JSONObject m = fill(session.message(mid)).put("status", status);
            for (int i = 0; i < fields.length; i += 2) {
                m.put((String) fields[i], fields[i + 1]);
            }
            session.send(m);
        }

        @Override
        public void run() {
            try {
                while (session.table == this) {
                    round();
                }
            } catch (Exception e) {
                // the client went away
            }
        }

        private void round() throws Exception {
            synchronized (this) {
                status = 1;
                bets.clear();
                offerSide = 0;
                me.note = bot.note = "";
                me.winMoney = bot.winMoney = 0;
                if (dealerId == 0 && (wantsDealer || !hadDealer && matchNum > 0)) {
                    dealerId = wantsDealer ? me.id : bot.id;
                    wantsDealer = false;
                    send(MessageIds.TABLE_MATCH, status);
                }
                hadDealer = dealerId != 0;
            }
            Thread.sleep(WAIT);
            synchronized (this) {
                matchNum++;
                status = 2;
                send(MessageIds.XD_START, status);
            }
            Thread.sleep(BETTING / 3);
            if (dealerId != bot.id) {
                bet(bot.id, ChipCodeUtil.encode(1 + session.server.random.nextInt(2), 1 + session.server.random.nextInt(4)));
                bet(bot.id, ChipCodeUtil.encode(1 + session.server.random.nextInt(6), 1 + session.server.random.nextInt(4)));
            }
            Thread.sleep(BETTING * 2 / 3);
            synchronized (this) {
                status = 3;
                send(MessageIds.XD_PROGRESS, status);
            }
            if (dealerId != 0) {
                synchronized (this) {
                    if (dealerId == bot.id) {
                        int side = 1 + session.server.random.nextInt(2);
                        offerSide = side;
                        if (matchNum % 2 == 0) {
                            send(MessageIds.XD_PROGRESS, 1142, "action", 1, "currId", bot.id, "typeBuy", side,
                                    "moneyBuy", potTotal(side == 2 ? 1 : 2));
                        } else {
                            send(MessageIds.XD_PROGRESS, 1141, "action", 1, "currId", bot.id, "typeBuy", side, "moneyBuy", 5 * minBet);
                        }
                    }
                }
                Thread.sleep(DEALER_TURN);
                if (status == 3 && offerSide != 0 && dealerId == me.id) {
                    synchronized (this) {
                        status = 4;
                        send(MessageIds.XD_PROGRESS, status);
                    }
                    Thread.sleep(DEALER_TURN);
                }
            }
            if (status < 5) {
                synchronized (this) {
                    status = 5;
                    send(MessageIds.XD_PROGRESS, status);
                }
            }
            Thread.sleep(OPEN);
            settle();
            Thread.sleep(OPEN);
        }

        long stake(long[] bet) {
            return bet.length > 3 ? bet[3] : CHIP_MONEY[(int) bet[2]] * minBet;
        }

        long potTotal(int piece) {
            long total = 0;
            for (long[] b : bets) {
                total += b[1] == piece ? stake(b) : 0;
            }
            return total;
        }

        /**
         * Four random coins; a pot that wins on the count of "1" faces pays its stake back with the
         * odds (chan and le 1, four of a colour 12, three 3); the dealer, if any, takes the rest.
         */
        private synchronized void settle() throws JSONException {
            StringBuilder cards = new StringBuilder();
            int ones = 0;
            for (int i = 0; i < 4; i++) {
                int coin = session.server.random.nextInt(2);
                ones += coin;
                cards.append(i > 0 ? "#" : "").append(coin);
            }
            long dealerWin = 0;
            for (long[] b : bets) {
                int piece = (int) b[1];
                boolean won = piece == (ones % 2 == 0 ? 1 : 2) || piece == 4 && ones == 0 || piece == 3 && ones == 4
                        || piece == 6 && ones == 1 || piece == 5 && ones == 3;
                long gain = won ? stake(b) * (piece <= 2 ? 1 : piece <= 4 ? 12 : 3) : -stake(b);
                seat(b[0]).winMoney += gain;
                seat(b[0]).money += won ? stake(b) + gain : 0;
                dealerWin -= gain;
            }
            if (dealerId != 0) {
                seat(dealerId).money += dealerWin;
            }
            session.user.cash = me.money;
            status = 6;
            send(MessageIds.MATCH_END, 6, "cards", cards.toString(), "winMoney", dealerId == 0 ? 0 : dealerWin);
        }

        /** Become dealer from the next round (when the seat is free) or quit. */
        synchronized void dealer(boolean quit) throws JSONException {
            if (quit) {
                dealerId = 0;
                send(MessageIds.XD_DEALER_CHANGE, status, "oldDealerId", me.id, "giveUp", true, "left", false);
            } else if (dealerId == 0) {
                wantsDealer = true;
            } else {
                session.send(session.failure(MessageIds.XD_DEALER, "Bàn đã có nhà cái."));
            }
        }

        /** A bet, a double (60) or a give up (50) of a player; echoed to the table. */
        synchronized void bet(long uid, int code) throws JSONException {
            Seat p = seat(uid);
            List<long[]> mine = new ArrayList<>();
            for (long[] b : bets) {
                if (b[0] == uid) {
                    mine.add(b);
                }
            }
            if (code == 60) {
                for (long[] b : mine) {
                    bets.add(b.clone());
                    p.money -= stake(b);
                }
            } else if (code == 50) {
                bets.removeAll(mine);
                for (long[] b : mine) {
                    p.money += stake(b);
                }
            } else {
                bets.add(new long[] {uid, ChipCodeUtil.getFrame(code), ChipCodeUtil.getChip(code)});
                p.money -= stake(bets.get(bets.size() - 1));
            }
            send(MessageIds.XD_PROGRESS, 0, "action", code, "currId", uid);
        }

        /**
         * type 1: the dealer (the user) offers side (1 le, 2 chan) or amount of it to the players;
         * type 2: the user buys the side or takes the amount the bot dealer offered, and stakes what
         * was offered.
         */
        synchronized void sell(int type, int side, long amount) throws JSONException {
            int piece = side == 2 ? 1 : 2;
            if (type == 1) {
                offerSide = side;
                send(MessageIds.XD_PROGRESS, amount > 0 ? 1141 : 1142, "action", 1, "currId", me.id, "typeBuy", side,
                        "moneyBuy", amount > 0 ? amount : potTotal(piece));
            } else if (amount > 0) {
                bets.add(new long[] {me.id, piece, 4, amount});
                me.money -= amount;
                me.note = "Nhận";
                send(MessageIds.XD_PROGRESS, 1141, "action", 2, "currId", me.id, "typeBuy", side, "moneyBuy", amount,
                        "msg", me.name + " nhận " + amount);
                status = 5;
            } else {
                bets.add(new long[] {me.id, piece, 4, potTotal(piece)});
                me.money -= stake(bets.get(bets.size() - 1));
                me.note = "Mua cửa";
                send(MessageIds.XD_PROGRESS, 1142, "action", 2, "currId", me.id, "typeBuy", piece);
                status = 5;
                send(MessageIds.XD_PROGRESS, 1143, "action", 2, "currId", me.id, "typeBuy", side);
            }
            offerSide = type == 1 ? side : 0;
        }

        /** The user as dealer: action 1 covers all, action 2 cancels side (its bets go back). */
        synchronized void dealerAction(int action, int side) throws JSONException {
            offerSide = 0;
            status = 5;
            if (action == 1) {
                send(MessageIds.XD_PROGRESS, 1143, "action", 1, "currId", me.id, "msg", "Nhà cái cân hết");
            } else {
                int piece = side == 2 ? 1 : 2;
                for (long[] b : new ArrayList<>(bets)) {
                    if (b[1] == piece) {
                        bets.remove(b);
                        seat(b[0]).money += stake(b);
                    }
                }
                send(MessageIds.XD_PROGRESS, 1141, "action", 2, "currId", me.id, "msg", "Nhà cái hủy cửa " + (side == 2 ? "chẵn" : "lẻ"));
            }
        }
    }
}

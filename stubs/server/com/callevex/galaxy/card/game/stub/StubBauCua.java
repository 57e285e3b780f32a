/*
 * Part of the stand-in game server (see StubServer): stands in for the Bầu Cua table (game id 10).
 * Each client sits at its own table with guest players; rounds run on a timer (bets, dealer phase,
 * opening, three random dice, settlement). Bets are echoed to the table, dealer requests (become
 * dealer, quit, cover all, sell one animal) change the table, and the history (mid 1144) lists the
 * last rounds. No game rule is checked.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.stub.StubServer.Seat;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StubBauCua {

    static final int GAME_ID = 10;
    /** The phases' seconds (25 s bets, 10 s dealer, 5 s open) are multiplied by this: a round takes some 8 s. */
    static final double PACE = 0.2;
    /** Other players sitting at a new table. */
    static final int GUESTS = 11;
    private static final long[] CHIP_MONEY = {0, 1, 3, 10, 30};
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-baucua");
        t.setDaemon(true);
        return t;
    });

    static void register(StubServer server) {
        server.addTable(GAME_ID, (session, answer) -> {
            Table table = new Table(session);
            session.table = table;
            table.minBet = answer.optLong("minBet", table.minBet);
            table.fill(answer);
            table.later(2, table::startRound);
        });
        on(server, MessageIds.BC_HISTORY, (s, t, r) -> s.send(s.message(MessageIds.BC_HISTORY).put("list", new JSONArray(t.history))));
        on(server, MessageIds.XD_BET, (s, t, r) -> t.bet(s.user.id, Integer.parseInt(r.getString("data").split("#")[1])));
        on(server, MessageIds.XD_DEALER, (s, t, r) -> t.dealer(s.user.id, r.getBoolean("quit")));
        // Cover all takes back the sells made so far (the dealer covers every pot); a sold
        // animal's bets are handed back at the settlement. Both answer with the table, its phase unmoved.
        on(server, MessageIds.XD_DEALER_ACTION, (s, t, r) -> {
            java.util.Arrays.fill(t.sold, false);
            s.send(t.match(MessageIds.XD_DEALER_ACTION));
        });
        on(server, MessageIds.XD_SELL_POT, (s, t, r) -> {
            t.sold[r.getInt("side")] = true;
            s.send(t.match(MessageIds.XD_SELL_POT));
        });
        on(server, MessageIds.KICK, (s, t, r) -> t.kick(r.getLong("uid")));
        on(server, MessageIds.CHAT, (s, t, r) -> s.send(s.message(MessageIds.CHAT).put("uid", s.user.id).put("text", r.getString("text"))));
    }

    interface TableHandler {
        void handle(Session session, Table table, JSONObject request) throws Exception;
    }

    /** A request of a session at a Bầu Cua table. */
    private static void on(StubServer server, int mid, TableHandler handler) {
        server.on(mid, GAME_ID, (s, r) -> {
            Table table = (Table) s.table;
            synchronized (table) {
                handler.handle(s, table, r);
            }
        });
    }

    static class Table {
        final Session session;
        final long matchId;
        int matchNum;
        long minBet = 1000;
        long dealerId;
        boolean started;
        int status = -1;
        long currId;
        int action;
        String cards = "";
        long winMoney;
        final List<Seat> players = new ArrayList<Seat>();
        /** The chips on the pots: uid, piece, chip. */
        final List<long[]> chips = new ArrayList<long[]>();
        final boolean[] sold = new boolean[7];
        final int[] counts = new int[6];
        final List<String> history = new ArrayList<String>();

        Table(Session session) {
            this.session = session;
            matchId = session.server.nextId();
            Seat me = new Seat();
            me.sit(session);
            players.add(me);
            for (int i = 0; i < GUESTS; i++) {
                Seat guest = new Seat();
                guest.sit(session.server, "Khách ", 500000);
                players.add(guest);
            }
        }

        /** Runs the step after the given seconds (times PACE) while the client stays at this table. */
        void later(double seconds, Runnable step) {
            TIMER.schedule(() -> {
                synchronized (this) {
                    if (session.table == this) {
                        step.run();
                    }
                }
            }, (long) (seconds * PACE * 1000), TimeUnit.MILLISECONDS);
        }

        void startRound() {
            matchNum++;
            started = true;
            status = 1;
            chips.clear();
            java.util.Arrays.fill(sold, false);
            for (Seat p : players) {
                p.winMoney = 0;
            }
            send(MessageIds.BC_START, status);
            for (int i = 1; i <= 3; i++) {
                later(5 * i, this::guestBet);
            }
            later(25, () -> {
                send(MessageIds.BC_PROGRESS, 3);
                later(dealerId > 0 ? 15 : 5, () -> {
                    send(MessageIds.BC_PROGRESS, 6);
                    later(5, this::endRound);
                });
            });
        }

        /** A guest player puts a random chip on a random pot. */
        void guestBet() {
            Seat guest = players.get(1 + session.server.random.nextInt(players.size() - 1));
            if (guest.id != dealerId) {
                bet(guest.id, ChipCodeUtil.encode(1 + session.server.random.nextInt(8), 1 + session.server.random.nextInt(4), 8));
            }
        }

        /** A bet, x2 (60) or taking one's bets back (50), echoed to the table as status 0. */
        void bet(long uid, int code) {
            Seat player = seat(uid);
            if (code == 50 || code == 60) {
                for (long[] chip : new ArrayList<long[]>(chips)) {
                    if (chip[0] == uid) {
                        long money = minBet * CHIP_MONEY[(int) chip[2]];
                        player.money += code == 50 ? money : -money;
                        if (code == 50) {
                            chips.remove(chip);
                        } else {
                            chips.add(chip.clone());
                        }
                    }
                }
            } else {
                int chip = ChipCodeUtil.getChip(code, 8);
                chips.add(new long[]{uid, ChipCodeUtil.getFrame(code, 8), chip});
                player.money -= minBet * CHIP_MONEY[chip];
            }
            currId = uid;
            action = code;
            send(MessageIds.BC_PROGRESS, 0);
        }

        void dealer(long uid, boolean quit) {
            boolean finished = quit && dealerId == uid;
            if (!quit && dealerId == 0) {
                dealerId = uid;
            } else if (finished) {
                dealerId = 0;
            }
            try {
                session.send(match(MessageIds.BC_DEALER).put("userId", uid).put("finished", finished).put("kick", false));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** A guest is sent away; the user asked about themselves in the dealer seat gives the seat up. */
        void kick(long uid) throws Exception {
            Seat player = seat(uid);
            if (uid == session.user.id) {
                dealer(uid, true);
            } else if (player != null) {
                players.remove(player);
                chips.removeIf(chip -> chip[0] == uid);
                session.send(session.message(MessageIds.PLAYER_LEAVE).put("player", new JSONObject().put("id", uid)
                        .put("name", player.name).put("out", true)));
            }
        }

        /** Three random dice; each chip on a piece that came up wins its stake per die (pair x5 on exactly two alike, triple x30 on three), the others go to the dealer. */
        void endRound() {
            int[] dice = new int[3];
            int[] hits = new int[9];
            int most = 0;
            for (int i = 0; i < 3; i++) {
                dice[i] = 1 + session.server.random.nextInt(6);
                most = Math.max(most, ++hits[dice[i]]);
                counts[dice[i] - 1]++;
            }
            hits[7] = most == 2 ? 5 : 0;
            hits[8] = most == 3 ? 30 : 0;
            cards = dice[0] + "#" + dice[1] + "#" + dice[2];
            history.add(0, cards);
            winMoney = 0;
            for (long[] chip : chips) {
                Seat player = seat(chip[0]);
                long stake = minBet * CHIP_MONEY[(int) chip[2]];
                if (chip[1] <= 6 && sold[(int) chip[1]]) {
                    player.money += stake;
                } else if (hits[(int) chip[1]] > 0) {
                    player.money += stake + stake * hits[(int) chip[1]];
                    player.winMoney += stake * hits[(int) chip[1]];
                    winMoney -= stake * hits[(int) chip[1]];
                } else {
                    player.winMoney -= stake;
                    winMoney += stake;
                }
            }
            if (dealerId > 0) {
                seat(dealerId).money += winMoney;
                seat(dealerId).winMoney = winMoney;
            }
            started = false;
            status = -1;
            send(MessageIds.MATCH_END, status);
            try {
                session.send(session.userMessage(MessageIds.USER));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            chips.clear();
            later(8, this::startRound);
        }

        Seat seat(long uid) {
            for (Seat p : players) {
                if (p.id == uid) {
                    return p;
                }
            }
            return null;
        }

        void send(int mid, int status) {
            this.status = status;
            try {
                session.send(match(mid));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        JSONObject match(int mid) throws Exception {
            JSONObject m = session.message(mid);
            fill(m);
            return m;
        }

        /** The match fields of this table as the client parses them. */
        void fill(JSONObject m) throws Exception {
            session.user.cash = players.get(0).money;
            m.put("matchId", matchId).put("matchNum", matchNum).put("minBet", minBet).put("dealerId", dealerId)
                    .put("started", started).put("status", status).put("currId", currId).put("action", action)
                    .put("cards", cards).put("winMoney", winMoney)
                    .put("countHistory", counts[0] + "#" + counts[1] + "#" + counts[2] + "#" + counts[3] + "#" + counts[4] + "#" + counts[5]);
            JSONArray pots = new JSONArray();
            for (int piece = 1; piece <= 8; piece++) {
                long mine = 0;
                long total = 0;
                JSONArray onPot = new JSONArray();
                for (long[] chip : chips) {
                    if (chip[1] == piece) {
                        long stake = minBet * CHIP_MONEY[(int) chip[2]];
                        total += stake;
                        mine += chip[0] == session.user.id ? stake : 0;
                        onPot.put(new JSONObject().put("uid", chip[0]).put("piece", piece).put("chip", chip[2]));
                    }
                }
                pots.put(new JSONObject().put("money", mine).put("total", total).put("piece", piece).put("chips", onPot));
            }
            m.put("pots", pots);
            JSONArray list = new JSONArray();
            for (Seat p : players) {
                list.put(new JSONObject().put("id", p.id).put("name", p.name).put("money", p.money)
                        .put("winMoney", p.winMoney).put("boss", p.id == dealerId).put("out", false));
            }
            m.put("players", list);
        }
    }
}

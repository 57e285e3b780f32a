/*
 * Part of the stand-in game server (see StubServer): the lobby. It keeps rooms per game and tier
 * (made on first ask, with stand-in players seated and at least one seat free), answers the room
 * list, join (refused when the room is full), quick play and create table with the game's table
 * (server.addTable), leaving a table (the seat is freed), the user sync and a paid top-up, and the
 * two ranking lists built from the players it knows. No game rules are checked.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubLobby {

    /** Stakes of a new tier's rooms, by level (1 probationary, 2 richest, 3 vip, 4 solo). */
    private static final long[][] STAKES = {{}, {100, 500, 1000, 2000}, {10000, 20000, 50000},
            {100000, 200000, 500000}, {1000, 5000, 10000}};

    static class Room {
        long id, money;
        int gameId, level, max, num;
        boolean playing;

        String entry() {
            return id + "|" + money + "|" + max + "|" + num + "|" + (playing ? 1 : 0);
        }
    }

    static class Lobby {
        final StubServer server;
        final Map<String, List<Room>> tiers = new ConcurrentHashMap<>();
        final Map<Long, Room> rooms = new ConcurrentHashMap<>();
        /** Everyone the server knows: clients' users and the players seated in rooms. */
        final Map<Long, Session.User> players = new ConcurrentHashMap<>();
        final Map<Long, Long> won = new ConcurrentHashMap<>();

        Lobby(StubServer server) {
            this.server = server;
        }

        synchronized List<Room> tier(int gameId, int level) {
            List<Room> list = tiers.get(gameId + "/" + level);
            if (list == null) {
                list = new ArrayList<>();
                for (long money : STAKES[level]) {
                    for (int i = 0; i < 2; i++) {
                        Room r = room(gameId, level, money);
                        for (int seated = server.random.nextInt(r.max); seated > 0; seated--) {
                            seat(r);
                        }
                        list.add(r);
                    }
                }
                tiers.put(gameId + "/" + level, list);
            }
            return list;
        }

        Room room(int gameId, int level, long money) {
            Room r = new Room();
            r.id = server.nextId();
            r.gameId = gameId;
            r.level = level;
            r.money = money;
            r.max = level == 4 ? 2 : 4;
            rooms.put(r.id, r);
            return r;
        }

        /** A stand-in player takes a seat. */
        void seat(Room r) {
            Session.User p = new Session.User();
            p.id = server.nextId();
            p.name = "Người chơi " + p.id;
            p.cash = r.money * (10 + server.random.nextInt(1000));
            players.put(p.id, p);
            won.put(p.id, r.money * server.random.nextInt(500));
            r.num++;
            r.playing = r.num > 1;
        }

        /** The client sits in the room: the answer carries the table of the room's game. */
        void sit(Session s, Room r, JSONObject answer) throws Exception {
            r.num++;
            s.room = r;
            s.gameId = r.gameId;
            answer.put("roomName", String.valueOf(r.id)).put("minBet", r.money);
            server.table(r.gameId).join(s, answer);
            s.send(answer);
        }

        void know(Session s) {
            players.putIfAbsent(s.user.id, s.user);
            won.putIfAbsent(s.user.id, 0L);
        }

        JSONObject ranking(Session s, int type) throws Exception {
            List<Session.User> list = new ArrayList<>(players.values()), ranked = new ArrayList<>(list);
            ranked.sort((a, b) -> Long.compare(amount(b, type), amount(a, type)));
            JSONArray rows = new JSONArray();
            for (Session.User p : list) {
                rows.put(new JSONObject().put("id", p.id).put("name", p.name).put("money", amount(p, type))
                        .put("order", ranked.indexOf(p) + 1));
            }
            return s.message(MessageIds.RANKING).put("type", type).put("list", rows);
        }

        long amount(Session.User p, int type) {
            return type == 1 ? p.cash : won.get(p.id);
        }
    }

    static void register(StubServer server) {
        Lobby lobby = new Lobby(server);
        server.on(MessageIds.ROOM_LIST, (s, r) -> {
            lobby.know(s);
            s.gameId = r.getInt("zone");
            JSONArray list = new JSONArray();
            for (Room room : lobby.tier(s.gameId, r.getInt("level"))) {
                list.put(room.entry());
            }
            s.send(s.message(MessageIds.ROOM_LIST).put("list", list));
        });
        server.on(MessageIds.JOIN_ROOM, (s, r) -> {
            Room room = lobby.rooms.get(r.getLong("roomId"));
            if (room.num >= room.max) {
                s.send(s.failure(MessageIds.JOIN_ROOM, "Phòng đã đủ người."));
            } else {
                lobby.sit(s, room, s.message(MessageIds.JOIN_ROOM));
            }
        });
        server.on(MessageIds.QUICK_PLAY, (s, r) -> {
            for (Room room : lobby.tier(r.getInt("zone"), 1)) {
                if (room.num < room.max) {
                    lobby.sit(s, room, s.message(MessageIds.QUICK_PLAY));
                    return;
                }
            }
            Room room = lobby.room(r.getInt("zone"), 1, STAKES[1][0]);
            lobby.tier(room.gameId, 1).add(room);
            lobby.sit(s, room, s.message(MessageIds.QUICK_PLAY));
        });
        server.on(MessageIds.CREATE_TABLE, (s, r) -> {
            Room room = lobby.room(r.getInt("zone"), r.getInt("level"), r.getLong("money"));
            lobby.tier(room.gameId, room.level).add(room);
            lobby.sit(s, room, s.message(MessageIds.CREATE_TABLE));
        });
        server.on(MessageIds.LEAVE_TABLE, (s, r) -> {
            s.table = null;
            if (s.room != null) {
                s.room.num--;
                s.room = null;
            }
        });
        server.on(MessageIds.RANKING, (s, r) -> {
            lobby.know(s);
            s.send(lobby.ranking(s, r.getInt("type")));
        });
        server.on(MessageIds.SYNC, (s, r) -> s.send(s.userMessage(MessageIds.USER)));
        server.on(MessageIds.TOP_UP, (s, r) -> {
            String sku = r.getString("sku");
            s.user.cash += Long.parseLong(sku.substring(sku.indexOf('_') + 1));
            s.send(s.userMessage(MessageIds.USER));
        });
    }
}

/*
 * Stand-in for the game server, which can't be had: a plain server on this machine's loopback
 * that speaks the client's protocol (one JSON text per line each way). It logs in a guest user and
 * hands each request to the handler registered for its mid; Stub*.java register the lobby's and
 * the tables' handlers. It checks no game rules. Tests and the start example run it in-process.
 */
package com.callevex.galaxy.card.game.stub;

import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {

    /** Answers one request. */
    public interface Handler {
        void handle(Session session, JSONObject request) throws Exception;
    }

    /** A game's table: fills the match of a join, quick play or create answer. */
    public interface Table {
        void join(Session session, JSONObject answer) throws Exception;
    }

    public final Random random = new Random();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, Table> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final ServerSocket serverSocket;

    /** Starts a server on host:port; null when one already listens there. */
    public static StubServer start(String host, int port) throws IOException {
        try {
            return new StubServer(new ServerSocket(port, 50, InetAddress.getByName(host)));
        } catch (BindException e) {
            return null;
        }
    }

    private StubServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
        on(MessageIds.LOGIN, (session, request) -> session.send(session.userMessage(MessageIds.LOGIN)));
        on(MessageIds.COMMAND, (session, request) -> session.screen = request.optString("cmd"));
        StubLobby.register(this);
        StubTienLen.register(this);
        StubXito.register(this);
        StubXocDia.register(this);
        StubBauCua.register(this);
        Thread acceptor = new Thread(this::accept, "stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void on(int mid, Handler handler) {
        handlers.put(String.valueOf(mid), handler);
    }

    /** A handler for a request that every table sends, taken when the session is at this game. */
    public void on(int mid, int gameId, Handler handler) {
        handlers.put(mid + "/" + gameId, handler);
    }

    public void addTable(int gameId, Table table) {
        tables.put(gameId, table);
    }

    public Table table(int gameId) {
        return tables.get(gameId);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** A seat at a stand-in table: the session's user or a stand-in player. */
    static class Seat {
        long id;
        String name;
        long money;
        long winMoney;

        /** Seats the session's user. */
        void sit(Session session) {
            id = session.user.id;
            name = session.user.name;
            money = session.user.cash;
        }

        /** Seats a stand-in player with a new id, named the title and the id. */
        void sit(StubServer server, String title, long money) {
            id = server.nextId();
            name = title + id;
            this.money = money;
        }
    }

    private void accept() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "stub-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Session session = new Session(this, s);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                int mid = request.optInt("mid");
                Handler handler = handlers.getOrDefault(mid + "/" + session.gameId, handlers.get(String.valueOf(mid)));
                if (handler != null) {
                    try {
                        handler.handle(session, request);
                    } catch (Exception e) {
                        session.send(session.failure(request.optInt("mid"), String.valueOf(e.getMessage())));
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }
}

/*
 * Keeps one TCP socket to the game server and exchanges one JSON text per line. connect() opens
 * the socket on a single writer thread, starts a daemon reader thread and then sends the login.
 * send() queues each line on that same thread, so writes keep their order and run only after the
 * connect task. The reader turns each line into a JSON array and posts it to the main thread for
 * the current listener. close() drops the listener, stops the writer and closes the socket.
 */
package com.callevex.galaxy.card.game.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The socket to the game server: one JSON text per line each way. Requests are written on a
 * background thread; each line read is handed to the main thread, to the activity that called
 * registerListeners() last.
 */
public class GameConnection {

    private static final String TAG = "GameConnection";

    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Socket socket;
    private PrintWriter out;
    private SimpleSocialActivity listener;

    public GameConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Opens the socket once and logs in; the answer brings the user. */
    public synchronized void connect() {
        // A second call returns at once. The field is set before the asynchronous connect runs, so
        // a pending connect also counts.
        if (socket != null) {
            return;
        }
        socket = new Socket();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The timeout is 5000 ms. On failure the error is logged and out stays null.
                    socket.connect(new java.net.InetSocketAddress(host, port), 5000);
                    out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    Thread reader = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            read();
                        }
                    }, "game-reader");
                    // As a daemon, the reader does not keep the process alive.
                    reader.setDaemon(true);
                    reader.start();
                    out.println(RequestBuilder.buildLogin().toString());
                } catch (Exception e) {
                    Log.e(TAG, "connect " + host + ":" + port + " failed: " + e);
                }
            }
        });
    }

    public void send(final String json) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // Because the writer is single-threaded, out is null here only if connect was
                // never called or failed; the message is then dropped.
                if (out != null) {
                    out.println(json);
                }
            }
        });
    }

    public void setListener(SimpleSocialActivity listener) {
        this.listener = listener;
    }

    public void close() {
        listener = null;
        writer.shutdownNow();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close " + e);
        }
    }

    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                // A line beginning with "[" is a batch. Any other line is wrapped as a one-element
                // array, so the listener always receives an array.
                final JSONArray messages = line.trim().startsWith("[") ? new JSONArray(line)
                        : new JSONArray().put(new JSONObject(line));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked when the posted task runs, so messages still
                        // queued after close() are dropped.
                        if (listener != null) {
                            listener.onMessageArray(messages);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A socket or JSON parse error ends the read loop for good.
            Log.e(TAG, "read " + e);
        }
    }
}

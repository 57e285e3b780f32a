/*
 * The Application object, stored in a static field so other classes can reach resources and the
 * one GameConnection built from configured host and port.
 */
package com.callevex.galaxy.card.game.game;

import android.app.Application;

import com.callevex.galaxy.card.game.net.GameConnection;

import rikplay.danhbai.vip2017.R;

/**
 * The application; it holds the one connection to the game server.
 */
public class MyGame extends Application {

    private static MyGame instance;
    private GameConnection connection;

    public static MyGame getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    /**
     * Synchronized so that threads calling at the same time cannot build two connections. The
     * first call creates it from R.string.server_host and R.integer.server_port, and later calls
     * return the same object.
     */
    public synchronized GameConnection getConnection() {
        if (connection == null) {
            connection = new GameConnection(getString(R.string.server_host),
                    getResources().getInteger(R.integer.server_port));
        }
        return connection;
    }
}

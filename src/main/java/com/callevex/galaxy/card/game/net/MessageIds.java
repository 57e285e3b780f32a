package com.callevex.galaxy.card.game.net;

/**
 * Every message id ("mid") the client and the game server exchange.
 */
public final class MessageIds {

    /** First request after connecting; the answer carries the user (id, name, cash). */
    public static final int LOGIN = 1;
    /** The server sends the user again whenever it changes (cash after a game, a sync). */
    public static final int USER = 2;
    /** Which list the screen shows (sendCommand). */
    public static final int COMMAND = 3;

    public static final int ROOM_LIST = 1201;
    public static final int ROOM_MESSAGE = 2001;
    public static final int JOIN_ROOM = 1202;
    public static final int QUICK_PLAY = 1203;
    public static final int CREATE_TABLE = 1204;

    /** Both ranking lists; the answer carries the list type asked for. */
    public static final int RANKING = 1301;

    private MessageIds() {
    }
}

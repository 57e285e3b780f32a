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

    // Table messages of every game (SimpleGame). Server: a flat match object, or "player" / "uid"
    // and "text". Client: "matchId" (and "text", "uid").
    /** The whole match: on joining, or when the server sends the table again. */
    public static final int TABLE_MATCH = 20;
    /** The match is over (after the game's own result message). */
    public static final int MATCH_END = 21;
    public static final int PLAYER_JOIN = 22;
    public static final int PLAYER_UPDATE = 23;
    public static final int PLAYER_LEAVE = 24;
    /** A chat line, both ways. */
    public static final int CHAT = 25;
    public static final int READY = 26;
    public static final int LEAVE_TABLE = 27;
    /** Kick a player, or release the dealer seat; "uid" is that player. */
    public static final int KICK = 28;

    public static final int ROOM_LIST = 1201;
    public static final int ROOM_MESSAGE = 2001;
    public static final int JOIN_ROOM = 1202;
    public static final int QUICK_PLAY = 1203;
    public static final int CREATE_TABLE = 1204;
    /** Lobby: ask the user again (the answer is USER); credit a paid purchase (the answer is USER). */
    public static final int SYNC = 1205;
    public static final int TOP_UP = 1206;

    /** Both ranking lists; the answer carries the list type asked for. */
    public static final int RANKING = 1301;

    /** Bầu Cua: the table's last rounds (BCHistoryResponse). */
    public static final int BC_HISTORY = 1144;
    /** Bầu Cua table: a round starts (bets open). */
    public static final int BC_START = 3301;
    /** Bầu Cua table: a step of the round, by "status" (0 a bet, 3 dealer phase, 6 opening, others pots only). */
    public static final int BC_PROGRESS = 3302;
    /** Bầu Cua table: the dealer changed {userId, finished, kick}. */
    public static final int BC_DEALER = 3304;

    /** Tiến Lên table (ids 5, 7, 8, 12), server to client: a game starts (the deal), a turn, the results,
     * the game over, a round over, players left, the bet changed. */
    public static final int TL_START = 3001;
    public static final int TL_TURN = 3002;
    public static final int TL_RESULT = 3003;
    public static final int TL_GAME_END = 3004;
    public static final int TL_ROUND_RESULT = 3005;
    public static final int TL_PLAYER_LEFT = 3006;
    public static final int TL_MIN_BET = 3007;
    /** Tiến Lên request: play the cards ("cards" "a#b") or pass. */
    public static final int TL_TURN_REQUEST = 3010;

    /** Xóc Đĩa table messages (server to client): betting opens, a round step, a dealer change. */
    public static final int XD_START = 3202;
    public static final int XD_PROGRESS = 3203;
    public static final int XD_DEALER_CHANGE = 3205;
    /** Dealer-game requests (Xóc Đĩa and Bầu Cua): become or quit dealer, a bet, sell a side, cover/cancel, sell an amount. */
    public static final int XD_DEALER = 3210;
    public static final int XD_BET = 3211;
    public static final int XD_SELL_POT = 3212;
    public static final int XD_DEALER_ACTION = 3213;
    public static final int XD_SELL_POT_AMOUNT = 3214;

    /** Xì Tố table (ids 1, 2, 13), server to client: a round dealt, cards or bets changed. */
    public static final int XITO_START = 3101;
    public static final int XITO_CARDS = 3102;
    /** Xì Tố requests: a bet or fold, the card to turn up. */
    public static final int XITO_BET = 3103;
    public static final int XITO_ACTION = 3104;

    private MessageIds() {
    }
}

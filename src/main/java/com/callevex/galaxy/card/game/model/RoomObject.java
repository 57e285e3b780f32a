/*
 * Holds one row of the lobby's room list: the room id, its stake, the seat limit, how many are
 * seated and whether a game is running, plus a name. Whoever parses the list fills it through the
 * setters, so every field stays at zero, false or null until it is set.
 */
package com.callevex.galaxy.card.game.model;

/**
 * One room of the lobby's list, parsed from "roomId|money|maxPlayer|numPlayer|playing".
 */
public class RoomObject {

    private long roomId;
    private long money;
    private int maxPlayer;
    /**
     * Nothing here keeps numPlayer at or below maxPlayer; both take whatever they are given.
     */
    private int numPlayer;
    private boolean playing;
    private String roomName;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getMaxPlayer() {
        return maxPlayer;
    }

    public void setMaxPlayer(int maxPlayer) {
        this.maxPlayer = maxPlayer;
    }

    public int getNumPlayer() {
        return numPlayer;
    }

    public void setNumPlayer(int numPlayer) {
        this.numPlayer = numPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}

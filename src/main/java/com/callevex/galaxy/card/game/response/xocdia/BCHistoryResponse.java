package com.callevex.galaxy.card.game.response.xocdia;

import java.util.ArrayList;

/**
 * The Bầu Cua history answer (mid 1144): the last rounds, newest first, each its three dice as
 * piece numbers 1..6 joined by "#".
 */
public class BCHistoryResponse {

    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list != null ? list : new ArrayList<String>();
    }
}

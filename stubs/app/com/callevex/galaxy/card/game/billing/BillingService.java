/*
 * Stand-in for the store's billing service, which can't be had here: every purchase answers
 * unpaid. Only a test's own call to setPaidToken makes the next purchases paid.
 */
package com.callevex.galaxy.card.game.billing;

import android.app.Activity;

public class BillingService {

    private static String paidToken;

    /** For tests: the token later purchases answer with (null: unpaid again). */
    public static void setPaidToken(String token) {
        paidToken = token;
    }

    /** Buys the product; gives the purchase token, or null when it was not paid. */
    public static String purchase(Activity activity, String sku) {
        return paidToken;
    }
}

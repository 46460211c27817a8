/*
 * Stand-in for the app store's billing service (a billing service is not rebuilt here): every
 * purchase answers unpaid. Only a test's own call to answerPaid may make it answer paid.
 */
package com.jalletro.bubble_blast.billing;

public class Billing {
    private static boolean paid;

    public static void answerPaid(boolean value) {
        paid = value;
    }

    public static boolean purchase(String product) {
        return paid;
    }
}

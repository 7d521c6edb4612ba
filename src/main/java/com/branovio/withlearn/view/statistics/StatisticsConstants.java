/*
 * Holds static fields shared across the app, each starting as an empty string or false.
 */
package com.branovio.withlearn.view.statistics;

public class StatisticsConstants {
    public static String callTicket = "";
    public static String textValue2 = "";
    public static String myUserSeq = "";
    public static boolean isHost = false;
    public static String textValue4 = "";
}

package com.branovio.withlearn.view.statistics;

/**
 * Mutable static fields shared by the whole process; every reader sees the last write from any
 * screen.
 */
public class StatisticsConstants {
    public static String textValue1 = "";
    public static String textValue2 = "";
    public static String textValue3 = "";
    public static boolean flag = false;
    public static String textValue4 = "";
}

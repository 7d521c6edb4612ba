package com.branovio.withlearn.util;

/**
 * Labels for choice rows, indexed by the choice's number (from 1) modulo 10: index 0 is ⑩,
 * 1 to 9 are ① to ⑨, index 10 is the plain fallback; and the check mark shown beside a chosen row.
 */
public final class ChoiceLabels {
    public static final String[] labels = {"⑩", "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "•"};

    public static final String checkLabel = "✓";
}

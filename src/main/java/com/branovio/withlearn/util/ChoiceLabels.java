package com.branovio.withlearn.util;

/**
 * Labels for choice rows: circled numbers 1 to 10, then a plain fallback at index 10, and the
 * check mark shown beside a chosen row.
 */
public final class ChoiceLabels {
    public static final String[] labels = {"①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩", "•"};

    public static final String checkLabel = "✓";
}

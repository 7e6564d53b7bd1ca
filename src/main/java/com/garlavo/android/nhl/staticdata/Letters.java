/*
 * Maps a string's first character to its zero-based position in the alphabet. It uses a table
 * filled once when the class loads; lookups only read that table afterwards.
 */
package com.garlavo.android.nhl.staticdata;

import java.util.Hashtable;

public class Letters {

    /**
     * Keys are single uppercase letters A to Z and values are their positions 0 to 25. Lookups
     * uppercase their input so that it matches these keys.
     */
    private static Hashtable letterIndex;
    static {
        letterIndex = new Hashtable();
        letterIndex.clear();
        letterIndex.put("A", new Integer(0));
        letterIndex.put("B", new Integer(1));
        letterIndex.put("C", new Integer(2));
        letterIndex.put("D", new Integer(3));
        letterIndex.put("E", new Integer(4));
        letterIndex.put("F", new Integer(5));
        letterIndex.put("G", new Integer(6));
        letterIndex.put("H", new Integer(7));
        letterIndex.put("I", new Integer(8));
        letterIndex.put("J", new Integer(9));
        letterIndex.put("K", new Integer(10));
        letterIndex.put("L", new Integer(11));
        letterIndex.put("M", new Integer(12));
        letterIndex.put("N", new Integer(13));
        letterIndex.put("O", new Integer(14));
        letterIndex.put("P", new Integer(15));
        letterIndex.put("Q", new Integer(16));
        letterIndex.put("R", new Integer(17));
        letterIndex.put("S", new Integer(18));
        letterIndex.put("T", new Integer(19));
        letterIndex.put("U", new Integer(20));
        letterIndex.put("V", new Integer(21));
        letterIndex.put("W", new Integer(22));
        letterIndex.put("X", new Integer(23));
        letterIndex.put("Y", new Integer(24));
        letterIndex.put("Z", new Integer(25));
    }

    /**
     * Returns -1 for null or empty input, or when the first character is not in the table, such as
     * a digit. Only the first character counts, so "hockey" and "H" both give 7.
     */
    public static int findLetterIndex(String letter) {
        int index = -1;
        if (letter != null && letter.length() > 0) {
            letter = letter.substring(0, 1).toUpperCase();
            Integer letterIndexSection = (Integer) letterIndex.get(letter);
            if (letterIndexSection != null) {
                index = letterIndexSection.intValue();
            }
        }
        return index;
    }
}

/*
 * Orders strings longest first and breaks length ties by natural order, so "abc" sorts before "ab"
 * and "ab" before "ac".
 */
package com.itextpdf.text.f.g;

import java.util.Comparator;

public class d_2 implements Comparator<String> {
    @Override
    public int compare(String first, String second) {
        if (second.length() > first.length()) {
            return 1;
        }
        if (first.length() > second.length()) {
            return -1;
        }
        return first.compareTo(second);
    }
}

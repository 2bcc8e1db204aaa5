package com.itextpdf.text.f.g;

import com.itextpdf.text.pdf.Glyph;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class b_2 extends e {
    private static final String[] a = new String[]{
        "\u09bf",
        "\u09c7",
        "\u09c8"
    };
    private final Map<Integer, int[]> b;
    private final Map<String, Glyph> c;

    public b_2(Map<Integer, int[]> glyphMetrics, Map<String, Glyph> glyphCache) {
        this.b = glyphMetrics;
        this.c = glyphCache;
    }

    private Glyph a(char glyph) {
        Glyph w = this.c.get(String.valueOf(glyph));
        if (w == null) {
            int[] metric = this.b.get(Integer.valueOf(glyph));
            w = new Glyph(metric[0], metric[1], String.valueOf(glyph));
        }
        return w;
    }

    private void a(int index, List<Glyph> glyphs, char left, char right) {
        Glyph leftGlyph = a(left);
        Glyph rightGlyph = a(right);
        glyphs.set(index, leftGlyph);
        glyphs.add(index + 1, rightGlyph);
    }

    @Override
    public List<String> a() {
        return Arrays.asList(a);
    }

    @Override
    public void a(List<Glyph> glyphs) {
        // Split two-part vowel signs into the E sign followed by their trailing part.
        for (int index = 0; index < glyphs.size(); index++) {
            char left = '\u09c7';
            char right = '\u0000';
            Glyph glyph = glyphs.get(index);
            if (glyph.chars.equals(String.valueOf('\u09cb'))) {
                right = '\u09be';
            } else if (glyph.chars.equals(String.valueOf('\u09cc'))) {
                right = '\u09d7';
            }
            if (right != '\u0000') {
                a(index, glyphs, left, right);
            }
        }
        super.a(glyphs);
    }
}

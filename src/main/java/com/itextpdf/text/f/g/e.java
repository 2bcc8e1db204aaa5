/*
 * Base for glyph reorderers: subclasses name context strings through a(), and a(List) moves each
 * glyph whose chars match one of them in front of its left neighbour. For example, [X, M] with M
 * listed becomes [M, X].
 */
package com.itextpdf.text.f.g;

import com.itextpdf.text.pdf.Glyph;

import java.util.List;

abstract class e implements c_2 {
    abstract List<String> a();

    /**
     * Returns the glyph after index, or null at the last position, so the caller never reads past
     * the end.
     */
    private Glyph a(List<Glyph> glyphs, int index) {
        int nextIndex = index + 1;
        return nextIndex < glyphs.size() ? glyphs.get(nextIndex) : null;
    }

    // Swaps a glyph with the following one when that one is a context character.
    @Override
    public void a(List<Glyph> glyphs) {
        for (int glyphIndex = 0; glyphIndex < glyphs.size(); glyphIndex++) {
            Glyph glyph = glyphs.get(glyphIndex);
            Glyph postglyph = a(glyphs, glyphIndex);
            if (postglyph != null && a().contains(postglyph.chars)) {
                glyphs.set(glyphIndex, postglyph);
                glyphs.set(glyphIndex + 1, glyph);
                // Skips the glyph just moved back so it is not compared and swapped a second time.
                glyphIndex++;
            }
        }
    }
}

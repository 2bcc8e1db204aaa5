/*
 * Single-method callback interface that receives a list of glyphs.
 */
package com.itextpdf.text.f.g;

import com.itextpdf.text.pdf.Glyph;

import java.util.List;

public interface c_2 {
    void a(List<Glyph> list);
}

/*
 * Calling a always ends in a NullPointerException, and nothing is written to the stream.
 */
package com.itextpdf.text.g.b;

import java.io.OutputStream;

public class a_2 {
    public void a(OutputStream outputStream) {
        throw null;
    }
}

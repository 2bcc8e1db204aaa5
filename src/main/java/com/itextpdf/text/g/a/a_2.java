/*
 * Marker interface with no members, so it declares nothing to implement.
 */
package com.itextpdf.text.g.a;

public interface a_2 {
}

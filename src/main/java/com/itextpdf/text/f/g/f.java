/*
 * Marker interface with no members, so it declares nothing to implement.
 */
package com.itextpdf.text.f.g;

public interface f {
}

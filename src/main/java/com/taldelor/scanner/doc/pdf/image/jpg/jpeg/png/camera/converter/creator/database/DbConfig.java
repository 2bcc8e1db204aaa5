/*
 * Declares an empty public class in the database package, with no members.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

public class DbConfig {
}

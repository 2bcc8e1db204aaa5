// Stand-in for OpenCV's Android loader, which is not in the desktop OpenCV jar: it loads the
// desktop natives that org.openpnp:opencv ships for this machine instead.
package org.opencv.android;

public class OpenCVLoader {
    /** Loads the OpenCV natives; false when they cannot be loaded. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

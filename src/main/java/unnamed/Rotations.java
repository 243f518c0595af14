/*
 * Converts Surface rotation constants to degrees and combines two rotations, reducing the result
 * modulo 360.
 */
package unnamed;

import android.view.Surface;

import apkmanager.stringen.v1.XorStringDecoder;

public final class Rotations {
    public static int combineRotation(int rotation, int rotationDegrees, boolean isFlipped) {
        // Flipped inputs subtract instead of add, and the added 360 keeps the difference
        // non-negative when rotation exceeds rotationDegrees by less than 360: flipped 90 and 270
        // give (90 - 270 + 360) % 360 = 180, unflipped give 0.
        return isFlipped ? (rotationDegrees - rotation + 360) % 360 : (rotationDegrees + rotation) % 360;
    }

    public static int toDegrees(int rotation) {
        int rotationDegrees;
        switch (rotation) {
            case Surface.ROTATION_0:
                rotationDegrees = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegrees = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegrees = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegrees = 270;
                break;
            default:
                throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern() + rotation);
        }
        return rotationDegrees;
    }
}

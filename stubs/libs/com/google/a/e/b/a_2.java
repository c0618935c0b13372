// Stand-in for the QR library's obfuscated com.google.a.e.b.a (renamed a_2; zxing's AlignmentPattern):
// a com.google.zxing.ResultPoint with the estimated module size.
package com.google.a.e.b;

import com.google.zxing.ResultPoint;

public final class a_2 extends ResultPoint {

    private final float moduleSize;

    a_2(float posX, float posY, float moduleSize) {
        super(posX, posY);
        this.moduleSize = moduleSize;
    }

    /** True when this pattern is about the same as one of the given size at row i, column j. */
    boolean a(float moduleSize, float i, float j) {
        return Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize
                && Math.abs(moduleSize - this.moduleSize) <= Math.max(1.0f, this.moduleSize);
    }
}

// Stand-in for the QR library's obfuscated bit matrix com.google.a.a.b (renamed b_2; zxing's BitMatrix):
// hands on to com.google.zxing.common.BitMatrix.
package com.google.a.a;

import com.google.zxing.common.BitMatrix;

public final class b_2 {

    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** True when the pixel at (x, y) is black. */
    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }

    /** Height in pixels. */
    public int c() {
        return matrix.getHeight();
    }
}

// Stand-in for the QR library's obfuscated com.google.a.o (zxing's ResultPointCallback): told of each
// possible result point found.
package com.google.a;

import com.google.zxing.ResultPoint;

public interface o {

    void a(ResultPoint point);
}

// Stand-in for the QR library's obfuscated com.google.a.i (zxing's NotFoundException): thrown when no
// pattern is found.
package com.google.a;

public final class i extends Exception {

    public static i a() {
        return new i();
    }

    private i() {
        super("not found");
    }
}

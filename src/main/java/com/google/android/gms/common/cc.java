/*
 * Wraps a byte array through its superclass and overrides one byte-producing method.
 */
package com.google.android.gms.common;

final class cc extends f.ad {
    cc(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}

/*
 * Wraps a byte array through its superclass and overrides one byte-producing method.
 */
package com.google.android.gms.common;

final class bh extends f.ad {
    bh(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}

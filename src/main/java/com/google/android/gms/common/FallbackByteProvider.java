/*
 * Hands a byte array to ByteArrayBase and overrides its defaultBytes hook to return
 * StringBytesCodec's encoding of a constant string literal.
 */
package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.StringBytesCodec;

final class FallbackByteProvider extends ByteArrayBase {
    FallbackByteProvider(byte[] bytes) {
        super(bytes);
    }

    @Override  // codec.ByteArrayBase
    protected final byte[] defaultBytes() {
        return StringBytesCodec.encode("");
    }
}

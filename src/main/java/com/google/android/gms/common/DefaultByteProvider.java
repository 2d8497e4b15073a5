package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.StringBytesCodec;

final class DefaultByteProvider extends ByteArrayBase {
    DefaultByteProvider(byte[] bytes) {
        super(bytes);
    }

    @Override  // codec.ByteArrayBase
    protected final byte[] defaultBytes() {
        return StringBytesCodec.encode("");
    }
}

/*
 * Passes a byte array to the zzd.zzc superclass and overrides zzoL with one fixed zzd.zza.zzcs
 * call.
 */
package com.google.android.gms.common;

final class DefaultByteProvider extends zzd.zzc {
    DefaultByteProvider(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] zzoL() {
        return zzd.zza.zzcs("");
    }
}

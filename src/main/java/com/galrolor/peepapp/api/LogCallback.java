package com.galrolor.peepapp.api;

import com.androidquery.a.c;
import com.androidquery.a.d;

/**
 * Completion handler for log posts. It has no listener and reports nothing back.
 */
final class LogCallback extends c {
    final ApiClient service;

    LogCallback(ApiClient service) {
        super();
        this.service = service;
    }

    @Override
    public final void a(String urlstring, Object data, d status) {
        new StringBuilder("requestPostLog2Server() : ").append(status.a);
    }
}

/*
 * Completion handler for a posted log entry. It only builds a text from the HTTP status code and
 * reports nothing to any listener.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

final class LogCallback extends AjaxCallback {
    final ApiClient service;

    LogCallback(ApiClient service) {
        super();
        this.service = service;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        new StringBuilder("requestPostLog2Server() : ").append(status.getCode());
    }
}

// Stand-in for the Facebook SDK 3.x RequestBatch.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    private final List<Request> requests = new ArrayList<Request>();

    public void add(Request request) {
        requests.add(request);
    }

    /**
     * The SDK sends the whole batch as one call; here each request runs on its own.
     */
    public void executeAsync() {
        for (Request request : requests) {
            request.executeAsync();
        }
    }
}

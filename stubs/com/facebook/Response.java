// Stand-in for the Facebook SDK 3.x Response.
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {
    private final Request request;
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(Request request, GraphObject graphObject, FacebookRequestError error) {
        this.request = request;
        this.graphObject = graphObject;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    /**
     * The SDK gives the server's raw body; here it is the graph object's text, or null without
     * one.
     */
    public String getRawResponse() {
        return graphObject != null ? graphObject.toString() : null;
    }
}

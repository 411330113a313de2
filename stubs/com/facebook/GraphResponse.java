/* Stand-in for the Facebook SDK's GraphResponse, part of the Facebook SDK stand-in. */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}

/*
 * Pairs a client id with a filter state; the state object is held, not copied, so later changes to
 * it show through.
 */
package com.brabeza.settings;

/**
 * A filter state submitted to the server for a client.
 */
public class Request {
    private final String clientId;
    private final FilterState state;

    public Request(String clientId, FilterState state) {
        this.clientId = clientId;
        this.state = state;
    }

    public String getClientId() {
        return clientId;
    }

    public FilterState getState() {
        return state;
    }
}

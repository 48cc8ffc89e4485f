/*
 * Each submit replaces the client's earlier state; latest gives null before any submit.
 */
package com.brabeza.settings;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the program's server, which is not part of these files and is not rebuilt:
 * it runs in the program itself and keeps, for each client id, the latest filter state submitted.
 */
public class FilterServer {
    private static final FilterServer instance = new FilterServer();

    private final Map<String, FilterState> states = new HashMap<String, FilterState>();

    public static FilterServer connect() {
        return instance;
    }

    public void submit(Request request) {
        states.put(request.getClientId(), request.getState());
    }

    public FilterState latest(String clientId) {
        return states.get(clientId);
    }
}

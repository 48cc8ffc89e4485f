/*
 * A single fixed instance; getCurrent returns that same object.
 */
package com.brabeza.settings;

/*
 * Stand-in for the program's sign-in service, which is not part of these files and is not rebuilt:
 * the signed-in client is always the local user, its id the operating system's user name.
 */
public class Client {
    private static final Client instance = new Client(System.getProperty("user.name"));

    private final String id;

    private Client(String id) {
        this.id = id;
    }

    public static Client getInstance() {
        return instance;
    }

    public Client getCurrent() {
        return this;
    }

    public String getId() {
        return id;
    }
}

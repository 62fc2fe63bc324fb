package com.landavik.error;

/**
 * A request that did not get an answer from the server.
 */
public class NetworkError extends RuntimeException {

    public enum Type {
        Timeout, NoNetwork, ServerFail
    }

    private final Type type;

    public NetworkError(Type type) {
        // The type's name is the message, e.g. "Timeout".
        super(type.name());
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}

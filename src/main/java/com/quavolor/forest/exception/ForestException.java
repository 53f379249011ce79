package com.quavolor.forest.exception;

/**
 * A failed request as the screens see it: the server's msg when it answered ret != 0, otherwise
 * the message of the failure itself.
 */
public class ForestException extends RuntimeException {

    public ForestException(String message) {
        super(message);
    }

    public ForestException(String message, Throwable cause) {
        super(message, cause);
    }
}

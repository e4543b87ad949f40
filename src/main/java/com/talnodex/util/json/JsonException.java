package com.talnodex.util.json;

/**
 * A JSON text that could not be read, or a value that is missing or of another kind.
 */
public class JsonException extends Exception {

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}

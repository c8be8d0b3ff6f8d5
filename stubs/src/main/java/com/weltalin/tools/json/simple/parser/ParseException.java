// Stand-in for the helper library com.weltalin.tools: thrown when JSON text cannot be parsed.
package com.weltalin.tools.json.simple.parser;

public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}

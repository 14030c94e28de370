package app.draw;

/**
 * Unchecked exception carrying the message of a failed redline or document operation.
 */
public class RedlineException extends RuntimeException {

    public RedlineException(String message) {
        super(message);
    }
}

package app.draw;

// unchecked exception carrying a message

public class RuntimeRefusal extends RuntimeException {
    
    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public RuntimeRefusal(String message) {
        super(message);
    }
    
}

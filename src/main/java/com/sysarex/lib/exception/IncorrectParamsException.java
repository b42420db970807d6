/*
 * Checked exception that carries a message about parameters judged incorrect.
 */
package com.sysarex.lib.exception;

public class IncorrectParamsException extends Exception {
    
    public IncorrectParamsException(String message) {
        super(message);
    }
    
}

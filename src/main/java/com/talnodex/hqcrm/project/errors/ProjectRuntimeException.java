/*
 * Unchecked exception carrying only a message passed to RuntimeException.
 */
package com.talnodex.hqcrm.project.errors;

public class ProjectRuntimeException extends RuntimeException {
    public ProjectRuntimeException(String message ) {
        super(message);
    }
}

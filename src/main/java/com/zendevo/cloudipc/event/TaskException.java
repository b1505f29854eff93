/*
 * Checked exception carrying an optional message and nothing else.
 */
package com.zendevo.cloudipc.event;

public class TaskException extends Exception {
    public TaskException() {
        super();
    }

    public TaskException(String message) {
        super(message);
    }
}

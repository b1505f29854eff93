// Stand-in for the native camera SDK's IvyIoInteger (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

/** An int the SDK writes back into. */
public class IvyIoInteger implements Serializable {
    int value;

    public IvyIoInteger(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

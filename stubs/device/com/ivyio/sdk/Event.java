// Stand-in for the native camera SDK's Event (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class Event implements Serializable {
    public int id;
    public String data;
}

// Stand-in for the native camera SDK's Url (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class Url implements Serializable {
    public String url;
    public int port;
}

// Stand-in for the native camera SDK's Response (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class Response implements Serializable {
    public String resp;
}

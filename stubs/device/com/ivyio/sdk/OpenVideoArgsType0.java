// Stand-in for the native camera SDK's OpenVideoArgsType0 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class OpenVideoArgsType0 extends OpenVideoArgs {
    public int streamType;
}

// Stand-in for the native camera SDK's OpenVideoArgsType1 (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

public class OpenVideoArgsType1 extends OpenVideoArgs {
    public int streamType;
    public int videoMode;
    public int qcMode;
    public int chMode;
    public int reDecChs;
}

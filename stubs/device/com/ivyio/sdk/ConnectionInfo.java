// Stand-in for the native camera SDK's ConnectionInfo (com.ivyio.sdk), written from the project's callers.
package com.ivyio.sdk;

import java.io.Serializable;

public class ConnectionInfo implements Serializable {
    public int P2PType;
    public int P2PMode;
    public int countOfErrCodeArray;
    public int[] errCodeArray;
    public long startTime;
    public long endTime;
    public String localAddr;
    public String remoteAddr;
    public String localInternetAddr;
    public String remoteInternetAddr;
    public int localAddrType;
    public int remoteAddrType;
}

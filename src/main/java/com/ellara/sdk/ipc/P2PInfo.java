package com.ellara.sdk.ipc;

import java.io.Serializable;

public class P2PInfo implements Serializable {
    public String uid;
}

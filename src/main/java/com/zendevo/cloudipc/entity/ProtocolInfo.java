package com.zendevo.cloudipc.entity;

/**
 * A changed agreement the user has not read yet: its page and its id (the protocol type, which
 * user.mark_read takes back).
 */
public class ProtocolInfo {
    private String url;
    private String id;

    public ProtocolInfo(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}

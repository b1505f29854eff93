package com.zendevo.cloudipc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Two grant lists under one stream id. Serializing succeeds only if the GrantInfo elements are
 * serializable.
 */
public class RecordGroup implements Serializable {
    private String streamId;
    private List<GrantInfo> primary;
    private List<GrantInfo> secondary;

    /**
     * Both lists start empty, so add methods never meet null.
     */
    public RecordGroup() {
        this.primary = new ArrayList<>();
        this.secondary = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GrantInfo> getPrimary() {
        return this.primary;
    }

    public void addPrimary(GrantInfo info) {
        this.primary.add(info);
    }

    public List<GrantInfo> getSecondary() {
        return this.secondary;
    }

    public void addSecondary(GrantInfo info) {
        this.secondary.add(info);
    }

    public String getStreamId() {
        return this.streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * Cloud-storage grants ("S" permissions) are the primary list, rich-media grants ("P") the
     * secondary one.
     */
    public List<GrantInfo> getStorageGrants() {
        return this.primary;
    }

    public List<GrantInfo> getRichMediaGrants() {
        return this.secondary;
    }

    /**
     * Empties both lists in place; list references held by callers see the change.
     */
    public void clear() {
        if (this.secondary != null) {
            this.secondary.clear();
        }
        if (this.primary != null) {
            this.primary.clear();
        }
    }
}

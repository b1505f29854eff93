/*
 * Groups access points: a name, a mode that starts at 1, an SSID and an ordered list of
 * FamilyMember entries that addAp appends to, with getApList handing out that same list for direct
 * edits.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;
import java.util.List;

public class ApGroup {
    private String name = "";
    private int mode = 1;

    private String ssid = "";
    private List<FamilyMember> apList = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public List<FamilyMember> getApList() {
        return apList;
    }

    public void addAp(FamilyMember ap) {
        apList.add(ap);
    }
}

/*
 * Fetches the users an account shares with and returns them as a list of FamilyMember objects.
 * Each object is built from an entry's shared user id, nickname, user name and invite status.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.FamilyMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryFamilyMember extends Response2 {
	private String requestUrl;

	public QueryFamilyMember(String cloudAccId) {
		super("", 0, 0);
		this.requestUrl = ApiUrls.queryFamilyMemberList(cloudAccId);
	}

	@Override
	public String getPath() {
		return requestUrl;
	}

	@Override
	public Object parseResponse(JSONObject resp) {
		// There are three outcomes: null for an unsuccessful reply, an empty list when the reply
		// has no data, and null if reading any entry throws, so a partial list is not returned.
		if(isSuccess(resp)) {
            List<FamilyMember> familyMembers = null;
			try {
                familyMembers = new ArrayList<FamilyMember>();
                if(!resp.isNull("data")) {
                    JSONArray array = resp.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        String sharedNickname = json.isNull("sharedNickname") ? "" : json.getString("sharedNickname");
                        String sharedUsername = json.isNull("sharedUsername") ? "" : json.getString("sharedUsername");
                        String sharedUserId =  json.isNull("sharedUserId") ? "" : json.getString("sharedUserId");
                        // Absent text fields become empty strings and an absent inviteStatus
                        // becomes 0; the constructor takes the id first, then the nickname, then
                        // the user name.
                        int inviteStatus = json.isNull("inviteStatus") ? 0 : json.getInt("inviteStatus");
                        FamilyMember familyMember  = new FamilyMember(sharedUserId, sharedNickname, sharedUsername, inviteStatus);
                        familyMembers.add(familyMember);
                    }
                }
			} catch (Exception e) {
                Logger.error("QueryFamilyMemberEntity", e.getMessage());
                familyMembers = null;
			}
            return familyMembers;
		}
		else return null;
	}

    @Override
    public String getApiName() {
        return "share-user.list";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}

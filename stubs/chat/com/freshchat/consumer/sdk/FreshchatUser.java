// Stand-in for com.freshchat.consumer.sdk.FreshchatUser (Freshchat support chat SDK), written from
// the project's SupportActivity: the chat user's name, email, and the restore id that reopens the
// user's conversation.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String firstName;
    private String email;
    private String externalId;
    private String restoreId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getRestoreId() {
        return restoreId;
    }

    void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }
}

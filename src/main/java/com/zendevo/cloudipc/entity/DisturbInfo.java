package com.zendevo.cloudipc.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account's quiet hours for reports: start and end as "HH:mm", and whether they apply.
 */
public class DisturbInfo implements Parcelable {
    public String userId;
    public String startTime;
    public String endTime;
    public boolean enabled;

    public DisturbInfo() {
    }

    public DisturbInfo(String userId, String startTime, String endTime, boolean enabled) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
    }

    protected DisturbInfo(Parcel in) {
        userId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DisturbInfo> CREATOR = new Creator<DisturbInfo>() {
        @Override
        public DisturbInfo createFromParcel(Parcel in) {
            return new DisturbInfo(in);
        }

        @Override
        public DisturbInfo[] newArray(int size) {
            return new DisturbInfo[size];
        }
    };
}

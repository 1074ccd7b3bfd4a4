/*
 * Bundles a conversation with a user profile into one Parcelable, and either of the two may be
 * null. Both are written with writeParcelable and read back in the same order. writeParcelable
 * records a null marker, so a missing half comes back as null.
 */
package com.gj.rong.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import io.rong.imlib.model.Conversation;

public class RongModel implements Parcelable {

    @Nullable
    public Conversation conversation;
    @Nullable
    public IMUserInfo userInfo;

    public RongModel() {
    }

    public RongModel(@Nullable Conversation conversation, @Nullable IMUserInfo userInfo) {
        this.conversation = conversation;
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.conversation, flags);
        dest.writeParcelable(this.userInfo, flags);
    }

    protected RongModel(Parcel in) {
        // Each type's own class loader is passed so readParcelable can locate that class's
        // CREATOR.
        this.conversation = in.readParcelable(Conversation.class.getClassLoader());
        this.userInfo = in.readParcelable(IMUserInfo.class.getClassLoader());
    }

    public static final Creator<RongModel> CREATOR = new Creator<RongModel>() {
        @Override
        public RongModel createFromParcel(Parcel source) {
            return new RongModel(source);
        }

        @Override
        public RongModel[] newArray(int size) {
            return new RongModel[size];
        }
    };
}

/*
 * Combines a UserInfo, two look counts and a list of title/content Contacts entries into one
 * Parcelable object. writeToParcel stores the user as a nested Parcelable, then the two ints, then
 * the list as a typed list. The Parcel constructor reads them back in that order, using
 * Contacts.CREATOR to rebuild each entry.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserCenter implements Parcelable {

    private UserInfo userInfo;
    private int firePhotoLookNum;
    private int historyLookNum;
    private List<Contacts> list;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getFirePhotoLookNum() {
        return firePhotoLookNum;
    }

    public void setFirePhotoLookNum(int firePhotoLookNum) {
        this.firePhotoLookNum = firePhotoLookNum;
    }

    public int getHistoryLookNum() {
        return historyLookNum;
    }

    public void setHistoryLookNum(int historyLookNum) {
        this.historyLookNum = historyLookNum;
    }

    public List<Contacts> getList() {
        return list;
    }

    public void setList(List<Contacts> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeInt(this.firePhotoLookNum);
        dest.writeInt(this.historyLookNum);
        // writeTypedList writes the element count and then each Contacts through its own
        // writeToParcel. A null list is written as -1 and comes back as null, while an empty list
        // comes back empty.
        dest.writeTypedList(this.list);
    }

    public UserCenter() {
    }

    protected UserCenter(Parcel in) {
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.firePhotoLookNum = in.readInt();
        this.historyLookNum = in.readInt();
        // createTypedArrayList takes the element CREATOR rather than a class loader, because a
        // typed list stores no class names.
        this.list = in.createTypedArrayList(Contacts.CREATOR);
    }

    public static final Parcelable.Creator<UserCenter> CREATOR = new Parcelable.Creator<UserCenter>() {
        @Override
        public UserCenter createFromParcel(Parcel source) {
            return new UserCenter(source);
        }

        @Override
        public UserCenter[] newArray(int size) {
            return new UserCenter[size];
        }
    };

    /**
     * A title/content pair used as an element of UserCenter's list. Its two strings are written
     * and read in the same order.
     */
    public static class Contacts implements Parcelable {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
        }

        public Contacts() {
        }

        protected Contacts(Parcel in) {
            // Reads title and then content, matching the order in writeToParcel.
            this.title = in.readString();
            this.content = in.readString();
        }

        public static final Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
            @Override
            public Contacts createFromParcel(Parcel source) {
                return new Contacts(source);
            }

            @Override
            public Contacts[] newArray(int size) {
                return new Contacts[size];
            }
        };
    }
}

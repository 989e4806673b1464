/*
 * Holds one achievement's title, category, description and unlocked flag, and lets it pass between
 * components as a Parcelable. Fields are set through the four-argument constructor, and only the
 * description can change afterwards. The parcel carries no field names, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.ta.squltra;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineAchievement implements Parcelable {
    private String title;
    private String category;
    private String description;
    private boolean unlocked;

    public OfflineAchievement(){
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public boolean getUnlocked(){
        return unlocked;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(description);
        // writeValue tags the value with its type, so readValue on the other side can rebuild it
        // as a boxed Boolean.
        dest.writeValue(unlocked);
        MyUtils.logDebug("OfflineAchievement writeToParcel - " + title);

    }

    public OfflineAchievement(String title, String category, String description, boolean unlocked) {
        this.title= title;
        this.category = category;
        this.description = description;
        this.unlocked = unlocked;
    }

    protected OfflineAchievement(Parcel in) {
        title = in.readString();
        category = in.readString();
        description = in.readString();
        // The result of readValue is cast to Boolean and then unboxed into the primitive field.
        unlocked = (Boolean) in.readValue(null);
        MyUtils.logDebug("OfflineAchievement Constructor parcel in exiting ");
    }

    public static final Creator<OfflineAchievement> CREATOR = new Creator<OfflineAchievement>() {
        @Override
        public OfflineAchievement createFromParcel(Parcel in) {
            return new OfflineAchievement(in);
        }

        @Override
        public OfflineAchievement[] newArray(int size) {
            return new OfflineAchievement[size];
        }
    };
}

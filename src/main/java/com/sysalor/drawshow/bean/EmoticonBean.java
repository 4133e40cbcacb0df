/*
 * Pairs an emoticon's text with an int picture value and can be passed between Android components
 * as a Parcelable. writeToParcel writes the string and then the int, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.sysalor.drawshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmoticonBean implements Parcelable {
    private String emoticonCharacter;

    private int emoticonPicture;

    /**
     * Must read in exactly the order writeToParcel writes, string first and then int; changing one
     * side alone misreads the data.
     */
    protected EmoticonBean(Parcel in) {
        emoticonCharacter = in.readString();
        emoticonPicture = in.readInt();
    }

    public EmoticonBean(String emoticonCharacter, int emoticonPicture) {
        this.emoticonCharacter = emoticonCharacter;
        this.emoticonPicture = emoticonPicture;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<EmoticonBean> CREATOR = new Creator<EmoticonBean>() {
        @Override
        public EmoticonBean createFromParcel(Parcel in) {
            return new EmoticonBean(in);
        }

        @Override
        public EmoticonBean[] newArray(int size) {
            return new EmoticonBean[size];
        }
    };

    public String getEmoticonCharacter() {
        return emoticonCharacter;
    }

    public int getEmoticonPicture() {
        return emoticonPicture;
    }

    public void setEmoticonCharacter(String emoticonCharacter) {
        this.emoticonCharacter = emoticonCharacter;
    }

    public void setEmoticonPicture(int emoticonPicture) {
        this.emoticonPicture = emoticonPicture;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emoticonCharacter);
        dest.writeInt(emoticonPicture);
    }
}

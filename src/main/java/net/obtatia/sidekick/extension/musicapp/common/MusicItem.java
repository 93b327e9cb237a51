/*
 * Holds one playable item's file names, display text, colour, emoji tags and size, and can be sent
 * through a Parcel. Identity rests on soundFileName alone: equals and hashCode ignore every other
 * field, so two items with the same sound file are equal. size is not set by the constructors; it
 * stays 0 until setSize is called, and it is written to parcels like the other fields.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

public class MusicItem implements Parcelable {
    public long size;
    public String imageFileName;
    public String soundFileName;
    public String color;
    public String text;
    public String title;
    public List<String> emojis;

    /**
     * Leaves title null.
     */
    MusicItem(String imageFileName, String soundFileName, String text, String color,
            List<String> emojis) {
        this(imageFileName, soundFileName, null, text, color, emojis);
    }

    MusicItem(String imageFileName, String soundFileName, @Nullable String title, String text,
            String color, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.soundFileName = soundFileName;
        this.title = title;
        this.text = text;
        this.color = color;
        this.emojis = emojis;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Both items need a non-null soundFileName here; items built by ContentFileParser always
        // have one, since verifyFile rejects an empty sound file.
        return (obj instanceof MusicItem) && (((MusicItem) obj).soundFileName.equals(soundFileName));
    }

    @Override
    public int hashCode() {
        return soundFileName.hashCode();
    }

    /**
     * The field order must match writeToParcel.
     */
    protected MusicItem(Parcel in) {
        imageFileName = in.readString();
        soundFileName = in.readString();
        title = in.readString();
        text = in.readString();
        color = in.readString();
        // Reads the list written by writeStringList in writeToParcel.
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeString(soundFileName);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(color);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }

    /**
     * Parcel looks up this CREATOR field by name to rebuild items and arrays of items.
     */
    public static final Creator<MusicItem> CREATOR = new Creator<MusicItem>() {
        @Override
        public MusicItem createFromParcel(Parcel in) {
            return new MusicItem(in);
        }

        @Override
        public MusicItem[] newArray(int size) {
            return new MusicItem[size];
        }
    };
}

/*
 * Carries download progress between components as a Parcelable. writeToParcel writes three ints,
 * the Parcel constructor reads them back, and CREATOR lets the platform rebuild the object on the
 * receiving side.
 */
package com.evmevio.anna.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download progress sent with the "message_progress" broadcast: percent and sizes in MB.
 */
public class Download implements Parcelable {
    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    public Download() {
    }

    /**
     * Reads in the same order writeToParcel writes; changing the order on one side alone would
     * swap the values on arrival.
     */
    protected Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    /**
     * The platform looks up this public static field by name when unparcelling a Download.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
    }
}

/*
 * Holds four int values and passes them between Android components as a Parcelable; CREATOR
 * rebuilds each instance through the Parcel constructor.
 */
package com.evmevio.anna.menus.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BackInfo implements Parcelable {
    public int coins;
    public int placeId;
    public int remainCount;


    public int totalCount;




    public BackInfo() {
    }

    /**
     * The argument order here differs from the parcel order, so only the field names tie the two
     * together.
     */
    public BackInfo(int coins, int placeId, int remainCount, int totalCount) {
        this.coins = coins;
        this.placeId = placeId;
        this.remainCount = remainCount;
        this.totalCount = totalCount;
    }

    /**
     * Reads placeId, coins, totalCount, remainCount in the exact order writeToParcel writes them;
     * if the two orders drift apart, values land in the wrong fields.
     */
    protected BackInfo(Parcel in) {
        placeId = in.readInt();
        coins = in.readInt();
        totalCount = in.readInt();
        remainCount = in.readInt();
    }

    public static final Creator<BackInfo> CREATOR = new Creator<BackInfo>() {
        @Override
        public BackInfo createFromParcel(Parcel in) {
            return new BackInfo(in);
        }

        @Override
        public BackInfo[] newArray(int size) {
            return new BackInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(placeId);
        dest.writeInt(coins);
        dest.writeInt(totalCount);
        dest.writeInt(remainCount);
    }
}

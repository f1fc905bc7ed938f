/*
 * Makes a perk Parcelable through a CREATOR that fills the fields directly, in the order
 * writeToParcel writes them. The type string alone decides isRedeem and isEarn.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Perkville perk: what earns the client points ("earn"), or what their points buy ("redeem"), and how many.
 */
public class Perk implements Parcelable {
    private String id;
    private String title;
    private int points;
    private String type;

    public static final Creator<Perk> CREATOR = new Creator<Perk>() {
        @Override
        public Perk createFromParcel(Parcel in) {
            // The fields are read in writeToParcel's order, with the int points placed between
            // strings. Changing either side alone corrupts every later field.
            Perk perk = new Perk();
            perk.id = in.readString();
            perk.title = in.readString();
            perk.points = in.readInt();
            perk.type = in.readString();
            return perk;
        }

        @Override
        public Perk[] newArray(int size) {
            return new Perk[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(points);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPoints() {
        return points;
    }

    /**
     * The match is exact and case-sensitive, so "Redeem" counts as neither redeem nor earn. A null
     * type makes both isRedeem and isEarn return false.
     */
    public boolean isRedeem() {
        return "redeem".equals(type);
    }

    public boolean isEarn() {
        return "earn".equals(type);
    }
}

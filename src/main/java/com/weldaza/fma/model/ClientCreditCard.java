/*
 * Holds a client's card details as eight nullable strings with plain getters and setters, and
 * carries them between Android components either as a Parcelable or through Java serialization.
 * The private Parcel constructor is reached only through CREATOR and rebuilds an object from what
 * writeToParcel wrote, so those two methods must share one field order. hasValidFields, backed by
 * notEmpty, judges completeness from four of the eight fields.
 */
package com.weldaza.fma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The card the client keeps on file at the studio: its type, last digits, expiry, holder and billing address.
 * On the way to the platform, lastFour carries the full number the client typed.
 */
public class ClientCreditCard implements Parcelable, Serializable {
    private String cardType;
    private String lastFour;
    private String expMonth;
    private String expYear;
    private String cardHolder;
    private String address;
    private String city;
    private String postalCode;

    public ClientCreditCard() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them. Moving, adding or
     * dropping a field on one side alone shifts every later value into the wrong field. Null
     * strings survive the round trip.
     */
    private ClientCreditCard(Parcel in) {
        cardType = in.readString();
        lastFour = in.readString();
        expMonth = in.readString();
        expYear = in.readString();
        cardHolder = in.readString();
        address = in.readString();
        city = in.readString();
        postalCode = in.readString();
    }

    /** Whether the card on file is complete enough to show and to pay with. */
    public boolean hasValidFields() {
        // Only the type, lastFour and both expiry parts count, so the holder and address fields
        // may be null. A card whose expMonth is "" gives false, while a single space passes, since
        // notEmpty does not trim.
        return notEmpty(cardType) && notEmpty(lastFour) && notEmpty(expMonth) && notEmpty(expYear);
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardType);
        dest.writeString(lastFour);
        dest.writeString(expMonth);
        dest.writeString(expYear);
        dest.writeString(cardHolder);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(postalCode);
    }

    /**
     * Parcelable requires this to rebuild objects. newArray lets Android build typed arrays of
     * them.
     */
    public static final Creator<ClientCreditCard> CREATOR = new Creator<ClientCreditCard>() {
        @Override
        public ClientCreditCard createFromParcel(Parcel in) {
            return new ClientCreditCard(in);
        }

        @Override
        public ClientCreditCard[] newArray(int size) {
            return new ClientCreditCard[size];
        }
    };
}

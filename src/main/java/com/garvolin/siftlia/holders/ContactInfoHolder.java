/*
 * Holds one contact's names, picture URI, phone number and phone country, filled through chained
 * setters; the class is Serializable. Setting the last name also derives the initial, and setting
 * the phone number also derives a stripped number through HPhone. Those derived fields change only
 * through these two setters.
 */
package com.garvolin.siftlia.holders;

import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.utils.UString;

import java.io.Serializable;

public class ContactInfoHolder implements Serializable {
    private String  mFirstName;
    private String  mLastName;
    private String  mFullName;
    private String  mUserImageUri;
    private String  mPhoneNumber;
    private String  mSimplePhoneNumber; // Without spaces and other characters beside of pluses.
    /**
     * Stays -1 until setPhoneCountry is called.
     */
    private int     mPhoneCountry = -1;

    /**
     * "#" stands for a contact with no usable last name.
     */
    private String  mLastNameInitial = "#";

    public String getFullName() {
        // Null names read as an empty string; the image URI and phone getters return null as
        // stored.
        return mFullName == null ? "" : mFullName;
    }

    public ContactInfoHolder setFullName(String fullName) {
        mFullName = fullName;
        return this;
    }

    public ContactInfoHolder setFirstName(String firstName) {
        mFirstName = firstName;
        return this;
    }

    public ContactInfoHolder setLastName(String lastName) {
        mLastName = lastName;

        if (UString.stringExists(mLastName)) {
            // Only the first character is upper-cased, so "smith" gives "S". A last name that
            // fails stringExists resets the initial to "#". setFirstName and setFullName never
            // touch the initial.
            mLastNameInitial = String.valueOf(mLastName.charAt(0)).toUpperCase();
        } else {
            mLastNameInitial = "#";
        }
        return this;
    }

    public String getLastName() {
        return mLastName == null ? "" : mLastName;
    }

    public String getFirstName() {
        return mFirstName == null ? "" : mFirstName;
    }

    public String getInitial() {
        return mLastNameInitial;
    }

    public String getUserImageUri() {
        return mUserImageUri;
    }

    public ContactInfoHolder setUserImageUri(String userImageUri) {
        mUserImageUri = userImageUri;
        return this;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getSimplePhoneNumber() {
        return mSimplePhoneNumber;
    }

    public ContactInfoHolder setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        // Both fields are set together, so the stripped number always follows the latest phone
        // number set.
        mSimplePhoneNumber = HPhone.removeEverythingExceptPlus(mPhoneNumber);
        return this;
    }

    public int getPhoneCountry() {
        return mPhoneCountry;
    }

    public ContactInfoHolder setPhoneCountry(int phoneCountry) {
        mPhoneCountry = phoneCountry;
        return this;
    }

    @Override
    public String toString() {
        // First name, last name and the initial are left out of this text.
        return "ContactInfoHolder{" +
                "mFullName='" + mFullName + '\'' +
                ", mUserImageUri='" + mUserImageUri + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mPhoneCountry=" + mPhoneCountry +
                '}';
    }
}

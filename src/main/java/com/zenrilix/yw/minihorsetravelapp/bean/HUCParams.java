/*
 * Carries six string values, such as a session key, a bicycle number and a problem text, in a form
 * that can travel inside an Android Parcel, for example as an Intent extra. A Parcel stores values
 * by position and has no field names, so writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order. CREATOR lets the platform rebuild an instance from a Parcel.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HUCParams implements Parcelable {
    private String SessionKey;
    private String Accesskey;
    private String BicycleNo;
    private String Problem;
    private String ProblemContent;
    private String SourType;

    public String getAccesskey() {
        return Accesskey;
    }

    public String getBicycleNo() {
        return BicycleNo;
    }

    public String getProblem() {
        return Problem;
    }

    public String getProblemContent() {
        return ProblemContent;
    }

    public String getSessionKey() {
        return SessionKey;
    }

    public String getSourType() {
        return SourType;
    }

    /**
     * The fields start with a capital letter while the parameters start lowercase, so the
     * assignments work without this.
     */
    public void setAccesskey(String accesskey) {
        Accesskey = accesskey;
    }

    public void setBicycleNo(String bicycleNo) {
        BicycleNo = bicycleNo;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    public void setProblemContent(String problemContent) {
        ProblemContent = problemContent;
    }

    public void setSessionKey(String sessionKey) {
        SessionKey = sessionKey;
    }

    public void setSourType(String sourType) {
        SourType = sourType;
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
        // Writes in the order SessionKey, Accesskey, BicycleNo, Problem, ProblemContent, SourType.
        // Reordering these lines without matching the constructor below would swap values on the
        // way back; for example, BicycleNo would land in Accesskey. A null field is written as
        // null and read back as null.
        dest.writeString(this.SessionKey);
        dest.writeString(this.Accesskey);
        dest.writeString(this.BicycleNo);
        dest.writeString(this.Problem);
        dest.writeString(this.ProblemContent);
        dest.writeString(this.SourType);
    }

    /**
     * Leaves all six fields null; the setters fill them in.
     */
    public HUCParams() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them, so it must consume exactly six
     * strings.
     */
    public HUCParams(Parcel in) {
        this.SessionKey = in.readString();
        this.Accesskey = in.readString();
        this.BicycleNo = in.readString();
        this.Problem = in.readString();
        this.ProblemContent = in.readString();
        this.SourType = in.readString();
    }

    /**
     * Android looks this up by the exact name CREATOR on a public static final field, so renaming
     * it breaks unparceling.
     */
    public static final Creator<HUCParams> CREATOR = new Creator<HUCParams>() {
        @Override
        public HUCParams createFromParcel(Parcel source) {
            return new HUCParams(source);
        }

        @Override
        public HUCParams[] newArray(int size) {
            // Returns an array whose slots are all null; the platform fills them in afterwards.
            return new HUCParams[size];
        }
    };
}

/*
 * A Gson-mapped pair of id and code that can also be passed between Android components as a
 * Parcelable.
 */
package library.cdpdata.com.cdplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One product of the membership check: its id (1985, 1882, 2061 ...) and the code that the
 * verification requests send for it.
 */
public class InterfaceProduct implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("code")
    public String code;

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, as Android requires of each
     * Parcelable.
     */
    public static final Creator<InterfaceProduct> CREATOR = new Creator<InterfaceProduct>() {
        @Override
        public InterfaceProduct createFromParcel(Parcel in) {
            return new InterfaceProduct(in);
        }

        @Override
        public InterfaceProduct[] newArray(int size) {
            return new InterfaceProduct[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, id then code; changing one order without the
     * other mixes up the values.
     */
    public InterfaceProduct(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
    }
}

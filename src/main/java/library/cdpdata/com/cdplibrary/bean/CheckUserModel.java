/*
 * Membership-check payload holding API credentials and two product lists; Gson fills it through
 * the no-argument constructor, and Parcelable lets it pass between Android components. Only the
 * four own fields are parceled, so inherited BaseResponse fields such as success and code are lost
 * on a round trip.
 */
package library.cdpdata.com.cdplibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.liveness.model.BaseResponse;

public class CheckUserModel extends BaseResponse implements Parcelable {
    @SerializedName("apiKey")
    public String apiKey;
    @SerializedName("apiSecret")
    public String apiSecret;
    @SerializedName("interfaceProductOne")
    public ArrayList<InterfaceProduct> interfaceProductOne;
    @SerializedName("interfaceProductTwo")
    public ArrayList<InterfaceProduct> interfaceProductTwo;

    public static final Creator<CheckUserModel> CREATOR = new Creator<CheckUserModel>() {
        @Override
        public CheckUserModel createFromParcel(Parcel in) {
            return new CheckUserModel(in);
        }

        @Override
        public CheckUserModel[] newArray(int size) {
            return new CheckUserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiKey);
        dest.writeString(this.apiSecret);
        dest.writeTypedList(this.interfaceProductOne);
        dest.writeTypedList(this.interfaceProductTwo);
    }

    public CheckUserModel(Parcel in) {
        this.apiKey = in.readString();
        this.apiSecret = in.readString();
        this.interfaceProductOne = in.createTypedArrayList(InterfaceProduct.CREATOR);
        this.interfaceProductTwo = in.createTypedArrayList(InterfaceProduct.CREATOR);
    }

    public CheckUserModel() {
    }
}

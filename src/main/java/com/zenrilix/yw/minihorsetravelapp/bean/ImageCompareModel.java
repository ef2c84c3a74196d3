/*
 * Adds a Gson-mapped score to BaseResponse and makes the result Parcelable. writeToParcel and the
 * Parcel constructor carry that one double between them.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.liveness.model.BaseResponse;

public class ImageCompareModel extends BaseResponse implements Parcelable {
    /**
     * Binds the JSON key "score" to this field for Gson, so renaming the field does not change
     * which key is read.
     */
    @SerializedName("score")
    public double score;

    public ImageCompareModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only score is written, so the Parcel constructor reads back just one double.
        dest.writeDouble(this.score);
    }

    /**
     * Must read the same single double that writeToParcel wrote; adding a field on one side only
     * would misalign the read.
     */
    public ImageCompareModel(Parcel in) {
        this.score = in.readDouble();
    }

    public static final Creator<ImageCompareModel> CREATOR = new Creator<ImageCompareModel>() {
        @Override
        public ImageCompareModel createFromParcel(Parcel source) {
            return new ImageCompareModel(source);
        }

        @Override
        public ImageCompareModel[] newArray(int size) {
            return new ImageCompareModel[size];
        }
    };
}

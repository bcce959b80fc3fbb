/*
 * Holds one promoted app's three strings and makes the object Parcelable, so lists of apps can
 * travel through a Parcel inside CategoryList and TabList. writeToParcel and CREATOR must keep the
 * same field order.
 */
package meltevio.app.lovezipperlock.splash_exit.modal;

import android.os.Parcel;
import android.os.Parcelable;

/** One promoted app: its name, icon address and store link. */
public class AppList implements Parcelable {

    private String appName;
    private String appImage;
    private String appUrl;

    public AppList(String appName, String appImage, String appUrl) {
        this.appName = appName;
        this.appImage = appImage;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, image, url must match the reads in createFromParcel; changing only one
        // side would quietly swap fields.
        dest.writeString(appName);
        dest.writeString(appImage);
        dest.writeString(appUrl);
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads line up with the three
            // writes.
            return new AppList(in.readString(), in.readString(), in.readString());
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };
}

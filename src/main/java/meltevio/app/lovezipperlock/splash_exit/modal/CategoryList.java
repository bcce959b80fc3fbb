/*
 * Pairs an orientation string with its apps and makes the pair Parcelable, writing the AppList
 * entries and reading them back through AppList.CREATOR. TabList carries a list of these, so a
 * whole tab, with its categories and their apps, can be written to a Parcel.
 */
package meltevio.app.lovezipperlock.splash_exit.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A group of apps in a tab; orientation "1" shows them as a list, anything else as a grid. */
public class CategoryList implements Parcelable {

    private String orientation;
    private ArrayList<AppList> app_data;

    public CategoryList(String orientation, ArrayList<AppList> app_data) {
        this.orientation = orientation;
        this.app_data = app_data;
    }

    public String getOrientation() {
        return orientation;
    }

    public ArrayList<AppList> getApp_data() {
        return app_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orientation);
        // writeTypedList pairs with createTypedArrayList below, and a null list is written as a
        // marker and read back as null.
        dest.writeTypedList(app_data);
    }

    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel in) {
            // Reads in write order: orientation first, then the typed list of apps.
            return new CategoryList(in.readString(), in.createTypedArrayList(AppList.CREATOR));
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };
}

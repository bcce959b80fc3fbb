/*
 * Holds one tab's name and its categories and makes them Parcelable, nesting CategoryList, which
 * in turn nests AppList. AppListJSONParser builds these from the tab document, and TabActivity
 * hands each one to its own AppListFragment.
 */
package meltevio.app.lovezipperlock.splash_exit.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** One tab of the promo screen: its title and its categories of apps. */
public class TabList implements Parcelable {

    private String tab_name;
    private ArrayList<CategoryList> categories;

    public TabList(String tab_name, ArrayList<CategoryList> categories) {
        this.tab_name = tab_name;
        this.categories = categories;
    }

    public String getTab_name() {
        return tab_name;
    }

    public ArrayList<CategoryList> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tab_name);
        // Each category is written through its own writeToParcel, so this writes the full tree of
        // categories and apps.
        dest.writeTypedList(categories);
    }

    public static final Creator<TabList> CREATOR = new Creator<TabList>() {
        @Override
        public TabList createFromParcel(Parcel in) {
            // Field order must match writeToParcel: name first, then categories.
            return new TabList(in.readString(), in.createTypedArrayList(CategoryList.CREATOR));
        }

        @Override
        public TabList[] newArray(int size) {
            return new TabList[size];
        }
    };
}

/*
 * Carries a map point with a title and snippet between screens through a Parcel. writeToParcel and
 * the private Parcel constructor must handle the fields in the same order: a presence flag with
 * two doubles for latLng, then title, then snippet. CREATOR is the static field Android looks up
 * to rebuild the object.
 */
package com.solrodor.driver.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A place picked on the map, passed between screens as the "marker" extra.
 */
public class MarkerInfo implements Parcelable {
    private LatLng latLng;

    private String title;

    private String snippet;

    public MarkerInfo() {
    }

    private MarkerInfo(Parcel in) {
        // Reading the flag first keeps this in step with writeToParcel. When the flag is 0 the two
        // doubles were never written, so they are not read and latLng stays null.
        if (in.readInt() != 0) {
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            latLng = new LatLng(latitude, longitude);
        }
        // title and snippet come after the optional coordinates; swapping these two reads would
        // mix them up.
        title = in.readString();
        snippet = in.readString();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag first, so that a null latLng comes back as null.
        if (latLng != null) {
            dest.writeInt(1);
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(title);
        dest.writeString(snippet);
    }

    public static final Creator<MarkerInfo> CREATOR = new Creator<MarkerInfo>() {
        @Override
        public MarkerInfo createFromParcel(Parcel source) {
            return new MarkerInfo(source);
        }

        @Override
        public MarkerInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls, for the Parcel to fill in.
            return new MarkerInfo[size];
        }
    };
}

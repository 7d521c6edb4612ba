package com.branovio.withlearn.view.s05.qcreate;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;

/**
 * Segment model that adds a list index and a count to the shared segment fields.
 */
public class WLQcsegData extends WOQuestCreateSegment
{

    private int index   =   0;
    private int count;

    public WLQcsegData()
    {
    }

    public WLQcsegData(int index) { this.index = index; }

    /**
     * Only the superclass fields are read from the parcel, so a restored instance has index and
     * count both at 0.
     */
    public WLQcsegData(Parcel inParcel) {
        super(inParcel);
    }

    public int getIndex2()
    {
        return index;
    }

    public void setIndex2(int index)
    {
        this.index = index;
    }

    /**
     * Clears the index only; count keeps its value.
     */
    public void reset()
    {
        index   =   0;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static final Parcelable.Creator<WLQcsegData> CREATOR =
            new Parcelable.Creator<WLQcsegData>()
    {
        public WLQcsegData createFromParcel(Parcel inParcel)
        {
            return new WLQcsegData(inParcel) ;
        }

        public WLQcsegData[] newArray(int size) {
            return new WLQcsegData[size] ;
        }
    } ;
}

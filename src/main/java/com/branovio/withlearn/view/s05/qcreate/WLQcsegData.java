package com.branovio.withlearn.view.s05.qcreate;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;

/**
 * Segment model that adds a row type (the editing adapter's row marker) and a count to the shared
 * segment fields.
 */
public class WLQcsegData extends WOQuestCreateSegment
{

    private int rowType   =   0;
    private int count;

    public WLQcsegData()
    {
    }

    public WLQcsegData(int rowType) { this.rowType = rowType; }

    /**
     * Only the superclass fields are read from the parcel, so a restored instance has rowType and
     * count both at 0.
     */
    public WLQcsegData(Parcel inParcel) {
        super(inParcel);
    }

    public int getRowType()
    {
        return rowType;
    }

    public void setRowType(int rowType)
    {
        this.rowType = rowType;
    }

    /**
     * Clears the rowType only; count keeps its value.
     */
    public void reset()
    {
        rowType   =   0;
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

/*
 * Gson-mapped extra item with a type ordinal and a length. The File is transient and is set after
 * loading. setType stores the ordinal of BINARY or IMAGE, so reordering EtcType changes the
 * meaning of saved data.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class EtcItem
{
    @SerializedName("type")
    int type;

    @SerializedName("length")
    int length;

    transient File file;


    public enum EtcType
    {
        BINARY, IMAGE;
    }

    public int getLength() {
        return length;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(EtcType binary) {
        this.type = binary.ordinal();
    }


}

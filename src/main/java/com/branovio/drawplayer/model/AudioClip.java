/*
 * Gson-mapped record of one audio clip's offset and length. The File is transient, so Gson neither
 * writes nor reads it, and it stays null after loading until setFile attaches it.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class AudioClip
{
    @SerializedName("offset")
    int offset;                    // 오디오 시작위치

    @SerializedName("length")
    int length;                    // 오디오 길이

    transient File file;
    public int getOffset() {
        return offset;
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

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

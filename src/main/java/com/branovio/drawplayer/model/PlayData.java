/*
 * Root record of a recording that Gson maps to and from JSON: identifiers, times, screen size and
 * version, plus lists of audio clips, pages, time events and extra items. The getters return the
 * live lists and the add methods append to them, so stored order is call order. loaded and
 * pendingEvents are transient runtime state that Gson neither writes nor reads.
 */
package com.branovio.drawplayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayData
{
    /**
     * Not serialized, so it starts false on every instance whatever the JSON held, until setLoaded
     * changes it.
     */
    transient protected boolean loaded = false;

    @SerializedName("uuid")
    String uuid;

    @SerializedName("userSeq")
    String userSeq;

    @SerializedName("playTime")
    double playTime;

    @SerializedName("dataTime")
    double dataTime;

    @SerializedName("screenX")
    int screenX;

    @SerializedName("screenY")
    int screenY;

    @SerializedName("audioList")
    List<AudioClip> audioList = new ArrayList<>();

    @SerializedName("pageList")
    List<PageData> pageList = new ArrayList<>();

    @SerializedName("timeList")
    List<TimeEvent> timeList = new ArrayList<>();

    @SerializedName("etcList")
    List<EtcItem> etcList = new ArrayList<>();

    @SerializedName("version")
    String version = "";

    /**
     * Transient and empty on each new instance. It is reachable only through getPendingEvents,
     * which returns the live list for callers to fill.
     */
    transient List<PendingEvent> pendingEvents = new ArrayList<>();

    public boolean isLoaded() {
        return loaded;
    }

    public String getUuid() {
        return uuid;
    }

    public double getPlayTime() {
        return playTime;
    }

    public List<AudioClip> getAudioList() {
        return audioList;
    }

    public List<PageData> getPageList() {
        return pageList;
    }

    public List<TimeEvent> getTimeList() {
        return timeList;
    }

    public List<EtcItem> getEtcList() {
        return etcList;
    }


    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public List<PendingEvent> getPendingEvents() {
        return pendingEvents;
    }


    //region Data Manipulation


    public void setLoaded(boolean state)
    {
        loaded = state;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setUserSeq(String userSeq)
    {
        this.userSeq = userSeq;
    }

    public void setPlayTime(double playTime)
    {
        this.playTime = playTime;
    }

    public void setDataTime(double dataTime)
    {
        this.dataTime = dataTime;
    }

    public void setScreenX(int screenX)
    {
        this.screenX = screenX;
    }

    public void setScreenY(int screenY)
    {
        this.screenY = screenY;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    /**
     * Appends without sorting or duplicate checks, so the list keeps call order, duplicates
     * included.
     */
    public void addTimeEvent(TimeEvent point) {
        timeList.add(point);
    }

    public void addAudio(AudioClip audioClip) {
        audioList.add(audioClip);
    }

    public void addPage(PageData pageData) {
        pageList.add(pageData);
    }

    //endregion


}

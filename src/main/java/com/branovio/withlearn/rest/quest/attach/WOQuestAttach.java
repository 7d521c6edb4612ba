/*
 * Holds one question attachment that Gson reads from or writes to JSON, with its sequence, file
 * name, type, URL and creation time mapped to the server's atth_* keys, plus a local File that is
 * kept only in memory.
 */
package com.branovio.withlearn.rest.quest.attach;

import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.sql.Date;

/**
 * 질문 - 첨부 정보
 *
 */
public class WOQuestAttach {

    /**
     * attachSeq and createDate have no setters, so only Gson's reflective deserialization fills
     * them.
     */
    @SerializedName(value = "atth_seq")
    protected String                attachSeq;
    @SerializedName(value = "atth_name")
    protected String                attachFileName;
    @SerializedName(value = "atth_type")
    protected WREnum.QATTH          attachType;
    @SerializedName(value = "atth_url")
    protected String                attachUrl;
    /**
     * Stored as java.sql.Date, so reading atth_ctime depends on the date format the Gson instance
     * is configured with.
     */
    @SerializedName(value = "atth_ctime")
    protected Date                  createDate;

    /**
     * transient makes Gson skip this field both ways, so a File set here never goes into
     * serialized JSON and stays null after parsing.
     */
    protected transient File        attachFile;

    public String getAttachFileName() {
        return attachFileName;
    }

    public String getAttachSeq() {
        return attachSeq;
    }

    public WREnum.QATTH getAttachType() {
        return attachType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public File getAttachFile() {
        return attachFile;
    }

    public void setAttachFileName(String attachFileName) {
        this.attachFileName = attachFileName;
    }

    public void setAttachType(WREnum.QATTH attachType) {
        this.attachType = attachType;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public void setAttachFile(File attachFile) {
        this.attachFile = attachFile;
    }
}

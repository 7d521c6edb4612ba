/*
 * Holds an answer to one question: the target question's sequence string, the answer type, the
 * answer text and an optional file. It is Serializable rather than JSON-mapped. setAnswer fills
 * all four fields in one call, while the separate setters change one field each.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.cmcode.WREnum;

import java.io.File;
import java.io.Serializable;

public class WOQbAnswer implements Serializable {
    String          targetQuest;
    WREnum.ANSW     questAnswerType;
    /**
     * Starts empty rather than null, but setAnswer and setAnswerString store whatever they are
     * given, null included.
     */
    String          answerString = "";
    File            answerFile;

    public WOQbAnswer () {}

    public void setAnswer(String qstSeq, WREnum.ANSW ansType, String ansString, File ansFile) {
        this.targetQuest    = qstSeq;
        this.questAnswerType= ansType;
        this.answerString   = ansString;
        this.answerFile     = ansFile;
    }

    public String getTargetQuest() { return targetQuest; }

    public void setTargetQuest(String targetQuest) { this.targetQuest = targetQuest;}

    public WREnum.ANSW getQuestAnswerType() { return questAnswerType; }

    public void setQuestAnswerType(WREnum.ANSW questAnswerType) { this.questAnswerType = questAnswerType; }

    public String getAnswerString() { return answerString; }

    public void setAnswerString(String answerString) { this.answerString = answerString; }

    public File getAnswerFile() { return answerFile; }

    public void setAnswerFile(File answerFile) { this.answerFile = answerFile; }
}

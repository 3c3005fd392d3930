package com.calriza.freecallpro.bean;

/**
 * One voice-quality answer: its text and the code sent with it.
 */
public class AnswerBean extends BaseBean {
    private String content;
    private String qualityCode;

    public AnswerBean(String content, String qualityCode) {
        this.content = content;
        this.qualityCode = qualityCode;
    }

    public String getContent() {
        return content;
    }

    public String getQualityCode() {
        return qualityCode;
    }
}

package com.calriza.freecallpro.bean;


/**
 * A bulletin (table BULLETIN_MSG_BEAN). Two bulletins are equal when their ids are.
 */
public class BulletinMsgBean extends BaseBean {
    private long id;
    private String title;
    private String content;

    public BulletinMsgBean() {
    }

    public BulletinMsgBean(long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BulletinMsgBean && ((BulletinMsgBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

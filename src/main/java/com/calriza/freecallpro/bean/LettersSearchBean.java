package com.calriza.freecallpro.bean;

/**
 * A header letter of the contact list and the position where it was last shown. Two beans, or a
 * bean and a String, are equal when their letters are.
 */
public class LettersSearchBean extends BaseBean {
    private String letters;
    private int index;

    public LettersSearchBean(String letters, int index) {
        this.letters = letters;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LettersSearchBean) {
            o = ((LettersSearchBean) o).letters;
        }
        return o instanceof String && o.equals(letters);
    }

    @Override
    public int hashCode() {
        return letters == null ? 0 : letters.hashCode();
    }
}

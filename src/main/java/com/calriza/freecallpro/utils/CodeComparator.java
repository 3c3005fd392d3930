package com.calriza.freecallpro.utils;

import com.calriza.freecallpro.db.CountryCodeBean;

import java.util.Comparator;

public class CodeComparator  implements Comparator<CountryCodeBean> {
    @Override
    public int compare(CountryCodeBean bean, CountryCodeBean other) {

        // Equal groups compare as 0. '@' sorts before every other group and '#' after every other
        // group; all remaining letter groups compare as plain strings.
        if (bean.getLetters().equals(other.getLetters())) {
            return 0;
        } else if (bean.getLetters().equals("@")
                || other.getLetters().equals("#")) {
            return -1;
        } else if (bean.getLetters().equals("#")
                || other.getLetters().equals("@")) {
            return 1;
        } else {
            return bean.getLetters().compareTo(other.getLetters());
        }
    }
}

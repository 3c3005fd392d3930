/*
 * Holds an answer listing countries in two lists, bests and others, both of the nested
 * SmallCountry item type. Each item carries an ISO code, a display name, a dialing prefix, the
 * service text and a letters header. Both lists are plain fields, so they are null until set.
 */
package com.calriza.freecallpro.bean.res;

import com.calriza.freecallpro.bean.BaseBean;

import java.util.List;

/**
 * Countries with numbers to rent. service lists what a number can do, comma separated
 * (e.g. "SMS,Voice"); letters is set on this side for the list headers.
 */
public class ResNumberCountryBean extends BaseBean {
    /**
     * Either list stays null when the answer leaves it out, because the getters return the field
     * as set, with no empty default.
     */
    private List<SmallCountry> bests;
    private List<SmallCountry> others;

    public List<SmallCountry> getBests() {
        return bests;
    }

    public void setBests(List<SmallCountry> bests) {
        this.bests = bests;
    }

    public List<SmallCountry> getOthers() {
        return others;
    }

    public void setOthers(List<SmallCountry> others) {
        this.others = others;
    }

    /**
     * Static, so an item can be created and filled without an outer ResNumberCountryBean.
     */
    public static class SmallCountry extends BaseBean {
        private String iso;
        private String name;
        /**
         * Kept as text, so any leading plus sign or zeros stay as given.
         */
        private String prefix;
        private String service;
        /**
         * The only field with no counterpart in the answer's other values; it stays null until
         * code sets it.
         */
        private String letters;

        public String getIso() {
            return iso;
        }

        public void setIso(String iso) {
            this.iso = iso;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getLetters() {
            return letters;
        }

        public void setLetters(String letters) {
            this.letters = letters;
        }
    }
}

/*
 * A list of named options, each with its own check flag. Nothing in this class keeps a single
 * option checked: whoever sets one option's check must clear the others. The dialog's choice is
 * found by scanning for the checked entry, and if none is checked there is no choice.
 */
package com.sysalor.drawshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Options of a single-choice dialog; the checked one is the choice. Handed to the dialog in a
 * Bundle, so it is Serializable.
 */
public class SingleElectionBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String name;
        private boolean check;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this option; the others keep their flags.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}

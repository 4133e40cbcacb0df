/*
 * A public pair of a tutorial id and a file name, with no behaviour.
 */
package com.sysalor.drawshow.bean;

public class TutorialRecordInfo {
    /**
     * tutorial id*/
    public int tutorialId ;
    public String fileName ;

}

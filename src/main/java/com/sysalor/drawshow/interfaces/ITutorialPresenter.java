/*
 * Empty class declaring no members.
 */
package com.sysalor.drawshow.interfaces;

public class  ITutorialPresenter {
}

/*
 * Empty class: an instance carries no data, only its type.
 */
package com.sysalor.drawshow.service;

public class ReadStateEvent {
}

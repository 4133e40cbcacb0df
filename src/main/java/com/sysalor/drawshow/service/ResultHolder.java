/*
 * Empty class with no fields: only its type carries meaning.
 */
package com.sysalor.drawshow.service;

public class ResultHolder {
}

package com.sysalor.drawshow.service;

/**
 * 空类标签
 */

public class EmptyTag {
}

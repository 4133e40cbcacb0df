package com.sysalor.drawshow.service;

/**
 * 占位类标签
 */

public class PlaceholderTag {
}

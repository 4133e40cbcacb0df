package com.sysalor.drawshow.util;

/**
 * Object which can fetch a string resource.
 */
public interface StringFetcher
{
  /**
   * Fetches the string resource with the given id.
   * 
   * @param resId
   *          the id of the string to get
   */
  String getString ( int resId );

  /**
   * Fetches the string resource with the given id, formatted with the given
   * arguments.
   * 
   * @param resId
   *          the id of the string to get
   * @param formatArgs
   *          the list of arguments for the string
   */
  String getString ( int resId, Object... formatArgs );

}

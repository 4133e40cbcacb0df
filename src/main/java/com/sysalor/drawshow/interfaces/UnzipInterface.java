/*
 * Callbacks for an unzip operation: onPreExecute, int progress values, then onPostExecute with a
 * success flag.
 */
package com.sysalor.drawshow.interfaces;

public interface UnzipInterface {
    void doInBackground(int progress);
    void onPreExecute();
    void onPostExecute(boolean isSuccess);
}

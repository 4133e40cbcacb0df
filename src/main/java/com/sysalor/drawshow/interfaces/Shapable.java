/*
 * Contract for objects that hold an android.graphics.Path and accept a ShapesInterface.
 */
package com.sysalor.drawshow.interfaces;

import android.graphics.Path;

public interface Shapable {

     Path getPath();

     void setPath(android.graphics.Path path);
     void setShape(ShapesInterface shape);

}

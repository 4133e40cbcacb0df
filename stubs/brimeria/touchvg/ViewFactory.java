// Stand-in for the TouchVG engine (not served): creates the view helper.
package brimeria.touchvg;

import brimeria.touchvg.view.ViewHelperImpl;

public class ViewFactory {
    public static IViewHelper createHelper() {
        return new ViewHelperImpl();
    }
}

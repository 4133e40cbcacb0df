// Stand-in for the TouchVG engine (not served): gives the adapter of the main drawing view.
package brimeria.touchvg.view.impl;

import brimeria.touchvg.view.internal.BaseViewAdapter;

public class ViewCreator {
    private final BaseViewAdapter mainAdapter;

    public ViewCreator(BaseViewAdapter mainAdapter) {
        this.mainAdapter = mainAdapter;
    }

    public BaseViewAdapter getMainAdapter() {
        return mainAdapter;
    }
}

// Stand-in for the TouchVG engine (native core not served): the view callback the core redraws through.
package brimeria.touchvg.core;

public abstract class GiView {
    public abstract void redraw(boolean changed);
}

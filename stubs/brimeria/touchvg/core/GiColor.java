// Stand-in for the TouchVG engine (native core not served): a colour value of a GiContext.
package brimeria.touchvg.core;

public class GiColor {
    private final int argb;

    public GiColor(int argb) {
        this.argb = argb;
    }

    public int getARGB() {
        return argb;
    }
}

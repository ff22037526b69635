package cn.com.zenvifen.ui.ui.wheelchart;

/**
 * One bar of the wheel chart: its x label, its value and an optional second label line.
 */
public class Entry {

    private final String xLabel;
    private final double value;
    private final String extra;

    public Entry(String xLabel, double value, String extra) {
        this.xLabel = xLabel;
        this.value = value;
        this.extra = extra;
    }

    public String getXLabel() {
        return xLabel;
    }

    public double getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }
}

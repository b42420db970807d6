/*
 * Day duration: toSeconds multiplies by 86400, e.g. 2 gives 172800; toString appends L.t("days").
 */
package com.sysarex.lib.charts.common.duration;

import com.sysarex.lib.language.L;

public class TimeDurationDay extends TimeDuration {

    public TimeDurationDay(int value) {
        super(value);
    }

    public int toSeconds(int v) {
        return 60 * 60 * 24 * v;
    }

    public String toString() {
        return value + " " + L.t("days");

    }
}

/*
 * Hour duration: toSeconds multiplies by 3600, e.g. 3 gives 10800; toString appends L.t("hours").
 */
package com.sysarex.lib.charts.common.duration;

import com.sysarex.lib.language.L;

public class TimeDurationHour extends TimeDuration {

    public TimeDurationHour(int value) {
        super(value);
    }

    public int toSeconds(int v) {
        return 60 * 60 * v;
    }

    public String toString() {
        return value + " " + L.t("hours");
    }
}

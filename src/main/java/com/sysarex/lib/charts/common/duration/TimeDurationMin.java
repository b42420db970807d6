/*
 * Minute duration: toSeconds multiplies by 60, e.g. 5 gives 300; toString appends L.t("mins").
 */
package com.sysarex.lib.charts.common.duration;

import com.sysarex.lib.language.L;

public class TimeDurationMin extends TimeDuration {

    public TimeDurationMin(int value) {
        super(value);
    }

    public int toSeconds(int v) {
        return 60 * v;
    }

    public String toString() {
        return value + " " + L.t("mins");
    }
}

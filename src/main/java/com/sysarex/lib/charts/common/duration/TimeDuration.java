/*
 * Abstract duration holding a count and its length in seconds, which the constructor fills once
 * through the subclass's toSeconds.
 */
package com.sysarex.lib.charts.common.duration;

public abstract class TimeDuration {
    
    public int value;
    public int seconds;
    
    public TimeDuration(int value){
        this.value = value;
        seconds = toSeconds(value);
    }
    
    public abstract int toSeconds(int v);
    
    @Override
    public abstract String toString();
    
}

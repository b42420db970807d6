/*
 * Plain holder for one snapshot of the run counters, filled by RunController.getStats; the fields
 * are copies, so changing them leaves the controller untouched.
 */
package com.sysarex.futurelib.engine;

public class RunStats {
    
    public double speed;
    public int systemsCount;
    public int generations;
    public int islands;
    public int systemsSaved;
    public int systemsDismissed;

    public RunStats(double speed, int systemsCount, int generations, int islands, int systemsSaved, int systemsDismissed) {
        this.speed = speed;
        this.systemsCount = systemsCount;
        this.generations = generations;
        this.islands = islands;
        this.systemsSaved = systemsSaved;
        this.systemsDismissed = systemsDismissed;
    }
    
}

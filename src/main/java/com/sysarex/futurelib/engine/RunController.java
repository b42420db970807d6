/*
 * Keeps the state of one generation run and the statistics shown for it. The Start, Pause and Stop
 * buttons of a RunControllerBtnPanel flip the volatile stopped and paused flags, which the
 * engine's worker threads poll through isStopped and isPaused, and runFinished, called from
 * EvolutionEngine.done, re-enables Start and clears the flags. Worker threads bump the counters
 * through the increase methods, and at most about once a second increaseStrategyCount recomputes
 * the speed and schedules a notification of every registered StatsUpdateListener on a background
 * timer. resetStats has to run before counting starts, because it sets the start time the speed is
 * measured from.
 */
package com.sysarex.futurelib.engine;

import com.sysarex.lib.language.L;
import com.sysarex.lib.utils.SQUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RunController {
    
    /**
     * Identifiers for the six statistics that RunStats carries.
     */
    public static final int STAT_SPEED = 0;
    public static final int STAT_SYSTEMS_COUNT = 1;
    public static final int STAT_GENERATIONS = 2; 
    public static final int STAT_ISLANDS = 3;
    public static final int STAT_SYSTEMS_SAVED = 4;
    public static final int STAT_SYSTEMS_DISMISSED = 5;
    
    /**
     * Minimum gap in milliseconds between two speed recomputations in increaseStrategyCount.
     */
    private static final long UPDATE_FREQUENCY = 1000;
    
    public static RunController instance;
    
    private RunControllerBtnPanel btnPanel;
    
    /**
     * Volatile because the button handlers write them while engine worker threads read them
     * without taking a lock.
     */
    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    
    private ArrayList<StatsUpdateListener> updateListeners = new ArrayList<StatsUpdateListener>();
    
    private volatile Exception exception = null;
    
    /**
     * Only Start is enabled at first; Pause and Stop become usable once onRunClicked runs.
     */
    public RunController() {
        btnPanel = new RunControllerBtnPanel();
        
        btnPanel.btnRun.setEnabled( true );
        btnPanel.btnRun.addActionListener( new ActionListener() {
            
            @Override
            public void actionPerformed( ActionEvent e ) {
                onRunClicked();
            }
            
        } );
        
        btnPanel.btnPause.setEnabled(false);
        btnPanel.btnPause.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                onPauseClicked();
            }
            
        });
        
        btnPanel.btnStop.setEnabled(false);
        btnPanel.btnStop.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                onStopClicked();
            }
            
        });
    }
    
    /**
     * Puts the buttons into the running state and clears any exception from an earlier run;
     * stopped and paused are left as they are, since runFinished and reset clear them.
     */
    protected void onRunClicked() {
        btnPanel.btnRun.setEnabled( false );
        btnPanel.btnPause.setEnabled( true );
        btnPanel.btnStop.setEnabled( true );
        
        exception = null;
    }
    
    /**
     * Pause is disabled as well, so a paused run can't be resumed from the button after a stop;
     * the engine's checkPaused leaves its wait loop as soon as stopped is set.
     */
    protected void onStopClicked() {
        btnPanel.btnStop.setEnabled( false );
        btnPanel.btnPause.setEnabled( false );
        
        stop();        
    }

    protected void onPauseClicked() {
        pause();
    }

    public synchronized void stop() {
        stopped = true;
    }
    
    /**
     * Records the failure and stops the run before handing the exception to
     * SQUtils.showExceptionDialog on the calling thread.
     */
    public synchronized void stop(Exception e) {
        exception = e;
        
        stopped = true;
        
        SQUtils.showExceptionDialog(e, "Generation finished with exception");
    }
    
    /**
     * Each call toggles the flag, so one button both pauses and resumes, and its label names what
     * the next click will do.
     */
    public void pause() {
        paused = !paused;
        
        if (paused) {
            btnPanel.btnPause.setText(L.t("Resume"));
        } else {
            btnPanel.btnPause.setText(L.t("Pause"));
        }
    }
    
	public boolean isStopped() {
		return stopped;
	}
	
	public boolean isPaused() {
		return paused;
	}

	/**
	 * Clears the run flags but not the counters, which only resetStats sets back.
	 */
	public void reset() {
		this.stopped = false;		
		this.paused = false;
		this.exception = null;
	}

	public void addRunListener( ActionListener actionListener) {
		btnPanel.btnRun.addActionListener(actionListener);
	}

	/**
	 * Returns the buttons to their idle state and clears the flags so another run can start.
	 */
	public void runFinished() {
		btnPanel.btnRun.setEnabled(true);
		btnPanel.btnPause.setEnabled(false);
		btnPanel.btnStop.setEnabled(false);
		
		reset();
	}
    
    public JButton getRunButton() {
        return btnPanel.btnRun;
    }
    
    public JButton getPauseButton() {
        return btnPanel.btnPause;
    }
    
    public JButton getStopButton() {
        return btnPanel.btnStop;
    }
    
    public JPanel getButtonsPanel() {
        return btnPanel;
    }

	/**
	 * Null is ignored; a listener added twice is notified twice.
	 */
	public void setUpdateListener(StatsUpdateListener listener) {
		if (listener == null) return;
		updateListeners.add(listener);
	}
    
	/**
	 * Counters written by engine threads; getStats copies them into a RunStats under this object's
	 * lock.
	 */
	private double speed = 0;
	private int systemsCount = 0;
	private int generations;
	private int islands = 0;
	private int systemsSaved;
	private int systemsDismissed;
	private long timeStart;
	private long timeFromLastUpdate;
	/**
	 * Daemon timer, so pending updates don't keep the JVM alive; every notification scheduled by
	 * increaseStrategyCount runs on its single thread.
	 */
	private final Timer updateTimer = new Timer(true);
	
	private Map<String, Integer> customConditionHits = new HashMap<String, Integer>();
	
	private JTextArea logTextArea = null;
	
	/**
	 * Zeroes the counters and restarts the clock, then notifies listeners at once on the calling
	 * thread; customConditionHits is not touched.
	 */
	public void resetStats(int numberOfIslands) {
		islands = numberOfIslands;
		speed = 0;
		systemsCount = 0;
		generations = 0;
		
		systemsSaved = 0;
		systemsDismissed = 0;
		
		timeStart = System.currentTimeMillis();
		timeFromLastUpdate = timeStart;
		
		callUpdate();
	}
	
	/**
	 * Returns a snapshot, so later counter changes don't show in the returned object.
	 */
	public synchronized RunStats getStats() {
		return new RunStats(speed, systemsCount, generations, islands, systemsSaved, systemsDismissed);
	}
	
	public synchronized Map<String,Integer> getCustomConditionHits() {
		return customConditionHits;
	}
	
	/**
	 * The speed is the total count since resetStats divided by the total elapsed time, e.g. 30
	 * strategies counted 12000 ms after resetStats, with the last update over 1000 ms ago, gives
	 * 30 / 12.0 = 2.5 per second.
	 */
	public synchronized void increaseStrategyCount() {
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - timeFromLastUpdate;
		
		systemsCount++;
		
		if (diff > UPDATE_FREQUENCY) {
			double timex = (double)(currentTime - timeStart) / 1000.0;
			
			double systemsPerSecond = (double)systemsCount / timex;
			
			speed = SQUtils.round(systemsPerSecond, 2);
			timeFromLastUpdate = currentTime;
			
			// One shared Timer is used for every update, and listeners are notified 200 ms later on
			// that timer's thread, not on the Swing thread.
	        updateTimer.schedule(new UpdateTask(), 200);
		}
	}
	
	class UpdateTask extends TimerTask {

		@Override
		public void run() {
			callUpdate();
		}
		
	}
	
	/**
	 * Runs the listeners on the caller's thread, which is the timer thread when reached through
	 * UpdateTask.
	 */
	private void callUpdate() {
		for(StatsUpdateListener listener : updateListeners) {
			listener.update();
		}
	}

	public synchronized void increaseDismissedSystemsCount() {
		systemsDismissed++;
	}

	public void increaseSavedSystemsCount() {
		systemsSaved++;
	}

    /**
     * Each call creates a new non-daemon Timer whose thread calls runFinished after delay
     * milliseconds.
     */
    public void finishRunWithDelay(int delay) {
        Timer t1 = new Timer();
        t1.schedule(new FinishTask(), delay);
    }

    class FinishTask extends TimerTask {

        @Override
        public void run() {
            runFinished();
        }
        
    }

    /**
     * Counts hits per key, starting at 1 for a key not seen before.
     */
    public synchronized void increaseCustomConditionHit(String hash) {
        if (customConditionHits.containsKey(hash)) {
            customConditionHits.put(hash, customConditionHits.get(hash) + 1);    
        } else {
            customConditionHits.put(hash, 1);
        }
        
    }

    /**
     * Keeps every key but sets its count to 0; putting a value for an existing key during the
     * entry-set loop is not a structural change, so HashMap allows it.
     */
    public synchronized void resetCustomConditionHits() {
        for(Map.Entry<String, Integer> entry : customConditionHits.entrySet()) {
            customConditionHits.put(entry.getKey(), 0);
        }
    }

    public void setLogTextArea(JTextArea textArea) {
        this.logTextArea = textArea;
    }

    /**
     * Nothing is logged while no log area was set with setLogTextArea.
     */
    public synchronized void addToLog(String text) {
        if (logTextArea != null) {
            logTextArea.append( text + "\n" );
        }
    }
    
}

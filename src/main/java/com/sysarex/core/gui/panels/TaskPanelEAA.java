package com.sysarex.core.gui.panels;

import com.sysarex.core.databanks.DatabankResults;
import com.sysarex.gui.panels.NarrowTitlePanel;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;

import java.awt.BorderLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task panel that shows one selected strategy result with a title strip and reloads its data in
 * response to global events.
 */
public abstract class TaskPanelEAA extends TaskPanel {
	
	public static final Logger Log = LoggerFactory.getLogger(TaskPanelEAA.class.getSimpleName());

	private NarrowTitlePanel titlePanel;

	protected SQResultsGroup strategyResult = null;
	protected String resultPLType = "$";


	// ======================================================================================================
	// VARIABLES 
	private String selectedTask = "?";
	
	
	// ======================================================================================================
	// CONSTRUCTORS
	public TaskPanelEAA(String taskName) {
		// The title strip is shown by default.
		this(taskName, true);	// default is true
	}

	public TaskPanelEAA(String taskName, boolean showTitle) {
		super(taskName);
		
		this.setLayout(new BorderLayout(0, 0));
		
		titlePanel = new NarrowTitlePanel();
		this.add(titlePanel, BorderLayout.NORTH);

		// The title panel is always added and only hidden, so _printTitle can update it either
		// way.
		titlePanel.setVisible(showTitle);
	}
	
	
	// ======================================================================================================
	// UPDATE ABSTRACT METHODS
	/**
	 * loading additional data, when result or taskType was changed
	 */
	public abstract void load();
	
	/**
	 * initialization of GUI - clear all fields
	 */
	public abstract void initForNewResult();
	
	
	/**
	 * set classes to null, called after custom classes recompiling 
	 */
	public abstract void reloadCustomClasses();
	
	/**
	 * apply setting to tab
	 */
	public abstract void applySettings();
	
	/**
	 * load settings from tab
	 */
	public abstract void loadSettings();
	
	
	// ======================================================================================================
	// GETTERS AND SETTERS
	public void setResult(SQResultsGroup result) {
		this.strategyResult = result;
	}
	
	public void setResultPLType(String resultPLType) {
		this.resultPLType = resultPLType;
	}


	
	public SQResultsGroup getResult() {
		return strategyResult;
	}
	
	public String getResultPLType() {
		return resultPLType;
	}
	

	// ======================================================================================================
	// ======================================================================================================
	// ======================================================================================================
	// FUNCTIONS
	
	public void changeEvent(String eventName, Object obj) {

		if (eventName.equals("LoadFinished") || eventName.equals("DatabankResultSelected")) {

			SQResultsGroup result = (SQResultsGroup) obj; 

			// Re-selecting the same result instance is ignored to avoid reinitialising and
			// reloading the tab.
			if (strategyResult == result) { return; }

			_resultSelected(result);

		} 
		else if (eventName.equals("ResultTypeChange")) {

			// change result type only
			this.setResultPLType((String) obj);
			// Reloads only when this panel's task is the selected one.
			_load();
		}
		else if (eventName.equals("ReloadCustomClasses")) {

			// custom classes were changed
			reloadCustomClasses();
		}
		else if (eventName.equals("TaskChanged")) {

			// The selected task is tracked so that _load skips work for tabs that are not visible.
			this.selectedTask = (String) obj;
			_load();
		}
		else if (eventName.equals("DatabankResultsDeleted")) {
			
			// list of deleted results
			if (obj instanceof DatabankResults) {
				resultsDeleted((DatabankResults) obj);				
			}
		}
		else if (eventName.equals("ApplicationStart")) {
			
			// applying tab settings
			applySettings();
			
		}
		else if (eventName.equals("ApplicationQuit")) {
			
			// save tab settings
			loadSettings();
			
		}
	}
	
	/**
	 * Called after results were deleted from a databank
	 */
	private void resultsDeleted(DatabankResults results) {
		
		// no results in this tab
		if (strategyResult == null) { return; }
		
		// Deletion is matched by strategy name, so a deleted result with the same name also clears
		// this tab.
		String resultName = strategyResult.getString("StrategyName");	// current result name
				
		if (results.results.contains(resultName)) {
			// reset current results panel
			// remove current result
			_resultSelected(null);
		}
	}

	private void _resultSelected(SQResultsGroup result) {

		// The order matters: the result is stored, fields are cleared, the title is shown, and
		// only then is the data loaded.
		this.setResult(result);


		// reinitialize and load tab data
		this.initForNewResult();
		
		_printTitle();
		this.load();

	}

	private void _printTitle() {

		if (strategyResult == null) {
			titlePanel.reset();
		} else {		
			titlePanel.setTitle(strategyResult.getString("StrategyName"));
			titlePanel.setDescription(_getDescription());
		}
	}

	
	private void _load() {

		// load only when this task is the selected one
		if (!taskName.equals(selectedTask)) { return; }

		Log.info("Loading '" + taskName + "' main-tab data");

		this.load();
	}


	private String _getDescription() {

		try {
			
			// Any failure while building the description, such as a missing portfolio or date,
			// falls back to the N/A text instead of breaking the title.
			SQSettings settings = this.strategyResult.getResult("Portfolio").getSettings();

			SQTime startTime = (SQTime) settings.get("DateFrom");
			SQTime endTime = (SQTime) settings.get("DateTo");

			String description = "Symbol: " + settings.getString("Symbol") 
					+ ", Timeframe: " + SQConst.translateTFToString(settings.getInt("Timeframe")) 
					+ ", Date Range: " + startTime.toDateString() + " - " + endTime.toDateString();
			
			return description; 
			
		} catch (Exception e) {
			
			Log.error("Exc.", e);
		}
		
		return "Description: N/A";
	}


	


}

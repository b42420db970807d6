/*
 * Base for computation results that can carry a limitation message; any non-null message set
 * through the setter marks the result as limited.
 */
package com.sysarex.core.programLimitation;

public abstract class SQComputationResult {

	private String limitation = null;

	public SQComputationResult() {

	}

	public void setLimitation(String limitation) {
		this.limitation = limitation;
	}

	public String getLimitation() {
		return (limitation);
	}

	public boolean isComputationLimited() {
		if (limitation != null) {
			return (true);
		}
		return (false);
	}

}

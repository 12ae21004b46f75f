/*
 * Holds incident details: a priority string, the period until the next update as text, a nested
 * Rca and whether a customer reported the incident.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Incident bean
 * 
 *
 */
public class Incident {
	private String priority;
	private String nextUpdatePeriod;
	private Rca rca;
	/**
	 * A Boolean wrapper rather than a primitive, so null stays distinct from false when the value
	 * was never set.
	 */
	private Boolean isCustomerReported;

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public Rca getRca() {
		return rca;
	}

	public void setRca(Rca rca) {
		this.rca = rca;
	}

	public Boolean getIsCustomerReported() {
		return isCustomerReported;
	}

	public void setIsCustomerReported(Boolean isCustomerReported) {
		this.isCustomerReported = isCustomerReported;
	}

	public String getNextUpdatePeriod() {
		return nextUpdatePeriod;
	}

	public void setNextUpdatePeriod(String nextUpdatePeriod) {
		this.nextUpdatePeriod = nextUpdatePeriod;
	}

}

/*
 * Names one affected container by a String id and a display name; ImpactedCobrand holds a list of
 * these.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Impacted container bean
 * 
 *
 */
public class ImpactedContainer {

	private String containerId;
	private String name;

	public String getContainerId() {
		return containerId;
	}

	public void setContainerId(String id) {
		this.containerId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

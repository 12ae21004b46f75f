/*
 * Records one affected cobrand by its id, name, data center and an isSdg marker, and nests the
 * ImpactedContainer entries affected within that cobrand.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Impacted cobrand bean
 * 
 *
 */
public class ImpactedCobrand {

	private Long cobrandId;
	private String cobrandName;
	private String dataCenter;
	/**
	 * isSdg is a String, not a Boolean, so it holds text rather than a true or false flag.
	 */
	private String isSdg;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show up here.
	 */
	private List<ImpactedContainer> impactedContainer;

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public String getCobrandName() {
		return cobrandName;
	}

	public void setCobrandName(String cobrandName) {
		this.cobrandName = cobrandName;
	}

	public List<ImpactedContainer> getImpactedContainer() {
		return impactedContainer;
	}

	public void setImpactedContainer(List<ImpactedContainer> impactedContainer) {
		this.impactedContainer = impactedContainer;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	public String getIsSdg() {
		return isSdg;
	}

	public void setIsSdg(String isSdg) {
		this.isSdg = isSdg;
	}

}

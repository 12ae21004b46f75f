/*
 * Pairs one cobrand id with a single ACL string; both start null, as neither field has an
 * initialiser.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * ACL value of one cobrand
 */
public class CobrandAclBean {

	private Long cobrandId;
	private String aclValue;

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public String getAclValue() {
		return aclValue;
	}

	public void setAclValue(String aclValue) {
		this.aclValue = aclValue;
	}

}

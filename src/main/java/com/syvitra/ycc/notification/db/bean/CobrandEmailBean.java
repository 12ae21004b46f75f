/*
 * Pairs one cobrand id with a list of email strings; the setter keeps the caller's own list, so
 * changes to it show through the getter.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Email ids of the users of one cobrand
 */
public class CobrandEmailBean {

	private Long cobrandId;
	private List<String> emailList;

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public List<String> getEmailList() {
		return emailList;
	}

	public void setEmailList(List<String> emailList) {
		this.emailList = emailList;
	}

}

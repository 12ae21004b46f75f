/*
 * Carries a list of CobrandAclBean entries; the setter stores the passed list reference without
 * copying it.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Cobrand acl bean
 * 
 *
 */
public class CobrandAcl {
	private List<CobrandAclBean> cobrands;

	public List<CobrandAclBean> getCobrands() {
		return cobrands;
	}

	public void setCobrands(List<CobrandAclBean> cobrandACL) {
		this.cobrands = cobrandACL;
	}

}

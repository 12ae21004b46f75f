/*
 * Maps one production cobrand id to stage cobrand ids and keeps creation and update times as Long
 * values; Spring Data MongoDB stores it in the cobrand_stage_map collection.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "cobrand_stage_map")
public class CobrandEnvironmentMap {

	private Long prodCobrandId;

	/**
	 * A list, so one production id can map to several stage ids.
	 */
	private List<Long> stageCobrandId;

	private Long created;

	private Long last_updated;

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public Long getProdCobrandId() {
		return prodCobrandId;
	}

	public void setProdCobrandId(Long prodCobrandId) {
		this.prodCobrandId = prodCobrandId;
	}

	public List<Long> getStageCobrandId() {
		return stageCobrandId;
	}

	public void setStageCobrandId(List<Long> stageCobrandId) {
		this.stageCobrandId = stageCobrandId;
	}

	@Override
	public String toString() {
		// Prints only the two id fields; created and last_updated are left out.
		return "CobrandEnvironmentMap [prodCobrandId=" + prodCobrandId + ", stageCobrandId=" + stageCobrandId + "]";
	}

	public Long getLast_updated() {
		return last_updated;
	}

	public void setLast_updated(Long last_updated) {
		this.last_updated = last_updated;
	}

}

/*
 * Describes one cobrand by id, name, a resolved flag and a resolved time. Equality and hash code
 * depend only on cobrandId, so two instances with the same id but different names or resolved
 * state count as equal in sets and maps.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Bean for cobrand information
 * 
 *
 */
public class CobrandInfo {

	private Long cobrandId;
	private String name;
	private Boolean isResolved;
	private Long resolvedTime;

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsResolved() {
		return isResolved;
	}

	public void setIsResolved(Boolean isResolved) {
		this.isResolved = isResolved;
	}

	public Long getResolvedTime() {
		return resolvedTime;
	}

	public void setResolvedTime(Long resolvedTime) {
		this.resolvedTime = resolvedTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only cobrandId feeds the hash, which keeps it consistent with equals; a null id hashes
		// to 31 * 1 + 0 = 31.
		result = prime * result + ((cobrandId == null) ? 0 : cobrandId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CobrandInfo other = (CobrandInfo) obj;
		// Two null ids count as equal, so any instances that lack an id are equal to each other.
		if (cobrandId == null) {
			if (other.cobrandId != null)
				return false;
		} else if (!cobrandId.equals(other.cobrandId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CobrandInfo [cobrandId=" + cobrandId + ", name=" + name + ", isResolved=" + isResolved + ", reslovedTime=" + resolvedTime + "]";
	}

}

/*
 * Records one update on a site notification: the attached UserInfo, the message, an update number
 * and the creation time in both numeric and text form.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Site Update bean
 * 
 *
 */
public class SiteUpdate {
	private UserInfo userInfo;
	private String message;
	private Long updateNumber;
	private Long createdTime;
	/**
	 * Kept alongside createdTime; nothing here derives one from the other, so both must be set to
	 * keep them in step.
	 */
	private String createdTimeStr;

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTimeStr() {
		return createdTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.createdTimeStr = createdTimeStr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getUpdateNumber() {
		return updateNumber;
	}

	public void setUpdateNumber(Long updateNumber) {
		this.updateNumber = updateNumber;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}

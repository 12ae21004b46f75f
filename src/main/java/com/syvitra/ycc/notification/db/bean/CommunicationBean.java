package com.syvitra.ycc.notification.db.bean;

/**
 * This bean wraps a single communication entry
 * 
 *
 */
public class CommunicationBean {

	/**
	 * The single wrapped notification email entry; null until set.
	 */
	private NotificationEmailBean communication;

	public NotificationEmailBean getCommunication() {
		return communication;
	}

	public void setCommunication(NotificationEmailBean communication) {
		this.communication = communication;
	}

}

/*
 * Runs one notification's email recording on a worker thread by passing the stored bean to the
 * matching NotificationEmailService.sendEmail overload; which constructor built the instance
 * decides which bean is set and which overload runs.
 */
package com.syvitra.ycc.notification.db.service;

import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NotificationEmailThread implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(NotificationEmailThread.class);
	private  NotificationBean bean;
	private String notificationType;
	private SiteNotificationBean siteBean;

	
	@Autowired
	NotificationEmailService service;
	
	public NotificationEmailThread() {
		
	}

	public NotificationEmailThread(NotificationBean bean) {
		this.bean = bean;
	}
	
	public NotificationEmailThread(SiteNotificationBean bean,String notificationType) {
		this.siteBean = bean;
		this.notificationType=notificationType;
	}


	public void run() {
		try {
			// Only a non-null type selects the site path; its value is not otherwise read, so a
			// site bean given a null type falls through to the plain path with a null bean.
			if(notificationType != null){
				service.sendEmail(siteBean);
			}else{
				service.sendEmail(bean);
			}
		} catch(Exception e) {
			logger.error("Error while running the email thread :"+ExceptionUtils.getStackTrace(e));
		}
	}

}

/*
 * Guards edits and new records by throwing NotificationException or UserContactInfoException on
 * the first rule a request breaks, and returning normally when all pass. validateFields picks
 * maintenance or incident checks by the type stored in the database bean, while the site and
 * contact-info checks are called directly. Maintenance and incident status ids reuse the values 1
 * to 5, so an id only means something together with the notification type.
 */
package com.syvitra.ycc.notification.db.util;

import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.NotificationType;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.exception.NotificationException;
import com.syvitra.ycc.notification.db.exception.UserContactInfoException;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;

import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationUtil {

	private static final Logger logger = LoggerFactory.getLogger(ValidationUtil.class);

	/**
	 * Maintenance status ids, compared against the statusId of both the stored and the incoming
	 * bean.
	 */
	public final static Long MN_STATUS_UPCOMING_ID = 1L;
	public final static Long MN_STATUS_IN_PROGRESS_ID = 2L;
	public final static Long MN_STATUS_CLOSED_ID = 3L;
	public final static Long MN_STATUS_FYI_ID = 4L;
	public final static Long MN_STATUS_EXTENDED_ID = 5L;
	public final static Long MN_STATUS_CANCEL_ID = 6L;

	public final static Long IN_STATUS_DETECTED_ID = 1L;
	public final static Long IN_STATUS_IDENTIFIED_ID = 2L;
	public final static Long IN_STATUS_RESTORED_ID = 3L;
	public final static Long IN_STATUS_RESOLVED_ID = 4L;
	public final static Long IN_STATUS_INVALID_ID = 5L;

	public static void validateFields(final NotificationBean uiBean, final NotificationBean dbBean) {

		// valueOf throws IllegalArgumentException for a type string that is not an enum constant,
		// and dbBean must be non-null; other enum constants are only logged and pass.
		NotificationType nType = NotificationType.valueOf(dbBean.getNotificationType());
		switch (nType) {
		case MAINTENANCE:
			validateMaintainenceFields(dbBean, uiBean);
			break;
		case INCIDENT:
			validateIncidentFields(dbBean, uiBean);
			break;
		default:
			logger.debug("Not a valid notification type:");
			break;
		}
	}

	public static void validateMaintainenceFields(NotificationBean dbBean, NotificationBean uiBean) {
		final Long statusId = dbBean.getStatusId();
		logger.debug("Validating Maintenance fields:");
        if (uiBean == null) {
            throw new NotificationException("No data is available for edit");
        }
		// Checks use the stored status for the closed and start-time rules but the incoming status
		// for the end-time rules. Example: stored 2 (in progress), request status 5 with a future
		// end time and no start time passes; the same request with a start time fails at the last
		// check.
		if (statusId.equals(MN_STATUS_CLOSED_ID)) {
			throw new NotificationException("Edit not possible as Notification is already closed");
		}

		// When an end time is sent, the incoming statusId must be non-null, or the equals call
		// throws a NullPointerException.
		if (uiBean.getEndTime() != null && !uiBean.getStatusId().equals(MN_STATUS_EXTENDED_ID)
				&& !uiBean.getStatusId().equals(MN_STATUS_UPCOMING_ID)) {
			throw new NotificationException(
					"End time can only be updated if status of notification is extended or upcoming");
		}

		if (uiBean.getEndTime() != null && uiBean.getEndTime() < CommonDbUtil.getUTCDateMillis()
				&& uiBean.getStatusId().equals(MN_STATUS_EXTENDED_ID)) {
			throw new NotificationException("End time should be a future time");
		}

		if (uiBean.getStartTime() != null && !statusId.equals(MN_STATUS_UPCOMING_ID)) {
			throw new NotificationException("Start Time can be edited only when status is Upcoming");
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported: cobrandId, email, isYcc,
	 * first and last name, roles, environment, then time zone. The bean itself must be non-null
	 * because the debug log reads it first.
	 */
	public static void validateUserContactInfoFields(UserContactInfo userContactInfoUIBean) {
		logger.debug("salutation is" + userContactInfoUIBean.getSalutation() + "*"
				+ StringUtils.isEmpty(userContactInfoUIBean.getSalutation()));
		String emailId = userContactInfoUIBean.getEmail();
		if (userContactInfoUIBean.getCobrandId() == null) {
			throw new UserContactInfoException("cobrandId is mandatory");
		}
		if (emailId == null || StringUtils.isBlank(emailId)) {
			throw new UserContactInfoException("Email is mandatory");
		}else if(userContactInfoUIBean.getIsYcc() == null)
		{
			throw new UserContactInfoException("is  ycc is mandatory");
		}else if(StringUtils.isBlank(userContactInfoUIBean.getFirstName()))
		{
			throw new UserContactInfoException("First Name is mandatory");
		}else if(StringUtils.isBlank(userContactInfoUIBean.getLastName()))
		{
			throw new UserContactInfoException("Last Name is mandatory");
		}else if(userContactInfoUIBean.getRoles() == null || userContactInfoUIBean.getRoles().size() == 0)
		{
			throw new UserContactInfoException("Roles are mandatory");
		}else
		{
			userContactInfoUIBean.getIsYcc().booleanValue();
			if(StringUtils.isBlank(userContactInfoUIBean.getEnvironment()))
			{
				throw new UserContactInfoException("Environment is mandatory");
			}else if(!(userContactInfoUIBean.getEnvironment().toLowerCase().equals("production") ||userContactInfoUIBean.getEnvironment().toLowerCase().contentEquals("stage")) )
			{
				logger.debug("envir passed"+userContactInfoUIBean.getEnvironment().toLowerCase());
				throw new UserContactInfoException("Invalid environment passed"+userContactInfoUIBean.getEnvironment());
			}
			if(StringUtils.isBlank(userContactInfoUIBean.getTimezone()))
			{
				throw new UserContactInfoException("Time zone is mandatory");
			}else {
				boolean flag = false;
				String timeZone = userContactInfoUIBean.getTimezone();
				logger.debug("timezone is"+timeZone);
				// The zone must match one of the JVM's zone ids ignoring case, found by a linear
				// scan, so "asia/kolkata" is accepted.
				String timezones[] = TimeZone.getAvailableIDs();
				logger.debug("timezones are"+timezones);
				for (String string : timezones) {
					logger.debug("time zones arre"+string);
					if(string.equalsIgnoreCase(timeZone))
					{
						flag = true;
						break;
					}
				}
				if(!flag)
					throw new UserContactInfoException("time zone is not valid"+timeZone);
			}
		}
	}

	/**
	 * Incident edits only require a non-null request bean; dbBean is not inspected.
	 */
	public static void validateIncidentFields(NotificationBean dbBean, NotificationBean uiBean) {
		logger.debug("Validating Incident fields:");
		if (uiBean == null) {
			throw new NotificationException("No data is available for edit");
		}
	}
	
	public static void validateSiteFields(SiteNotificationBean uiBean, SiteNotificationBean dbBean) {
	    logger.debug("Validating Site Fields");
        if (uiBean == null) {
            throw new NotificationException("No data is available for edit");
        }
       
        // A stored status of RESOLVED or INVALID in any letter case blocks the update, and a null
        // status lets it through; dbBean must be non-null.
        if( dbBean.getStatus() != null && (dbBean.getStatus().equalsIgnoreCase("RESOLVED") || dbBean.getStatus().equalsIgnoreCase("INVALID"))) {
            throw new NotificationException("Resolved or Invalid Site Alerts cannot be updated");
        }
	}

}

/*
 * Boots the back end on a fresh database, saves one maintenance notification through
 * NotificationDbService and reads it back by its id. The test checks the id the save returns, the
 * stored title, and that the status saved as "upcoming" comes back upper-cased.
 */
package com.syvitra.ycc;

import static org.junit.Assert.assertEquals;

import com.syvitra.ycc.notification.db.bean.MaintenanceNotification;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.service.NotificationDbService;

import java.util.List;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class NotificationBackEndTest {

	@Test
	public void bootsAndSavesAMaintenanceNotification() throws Exception {
		AnnotationConfigApplicationContext context = TestBackEnd.boot();
		NotificationDbService service = context.getBean(NotificationDbService.class);
		// Set before the save on the same thread that calls the service, so the service sees this
		// context during both calls.
		ThreadLocalContext.setUserInfoContext(new UserInfoContext());
		MaintenanceNotification notification = new MaintenanceNotification();
		notification.setNotificationType("MAINTENANCE");
		notification.setStatus("upcoming");
		notification.setStatusId(1L);
		notification.setTitle("Database upgrade");

		// MN1 holds only because each boot points the back end at a new database on a new port, so
		// this is the first maintenance notification saved there.
		assertEquals("MN1", service.saveNotificationData(notification, false));
		List<NotificationBean> found = service.searchNotificationById("MN1");
		assertEquals(1, found.size());
		assertEquals("Database upgrade", found.get(0).getTitle());
		// The bean was saved with "upcoming"; reading "UPCOMING" shows the save path upper-cases
		// the status.
		assertEquals("UPCOMING", found.get(0).getStatus());
	}

}

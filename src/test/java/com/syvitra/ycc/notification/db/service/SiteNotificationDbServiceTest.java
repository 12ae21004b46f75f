package com.syvitra.ycc.notification.db.service;

import com.syvitra.ycc.notification.db.bean.ImpactedCobrand;
import com.syvitra.ycc.notification.db.bean.ImpactedContainer;

import java.util.Arrays;

public class SiteNotificationDbServiceTest {

	static ImpactedCobrand impacted(Long cobrandId) {
		ImpactedCobrand cobrand = new ImpactedCobrand();
		cobrand.setCobrandId(cobrandId);
		cobrand.setCobrandName("Cobrand " + cobrandId);
		cobrand.setDataCenter("SC9");
		ImpactedContainer container = new ImpactedContainer();
		container.setName("bank");
		cobrand.setImpactedContainer(Arrays.asList(container));
		return cobrand;
	}

}

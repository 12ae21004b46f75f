/*
 * Keeps an in-memory map from each prod cobrand id to a list of stage cobrand ids, loaded from a
 * MongoDB collection. Both init at startup and the scheduled reload call getDataProdStageCobrands,
 * which reads every document, converts it with the template's converter and writes it into one
 * static ConcurrentHashMap. Other code reads that map through the static getter. Entries are
 * updated in place rather than swapped as a whole, so a reader during a reload can see old and new
 * entries together.
 */
package com.syvitra.ycc.usercontactinfo.db.util;

import com.mongodb.DB;
import com.mongodb.DBCursor;
import com.syvitra.ycc.notification.db.bean.NotificationConstant;
import com.syvitra.ycc.usercontactinfo.db.bean.CobrandEnvironmentMap;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class CobrandMappingUtil {

	private static final Logger logger = LoggerFactory.getLogger(CobrandMappingUtil.class);
	public static final String DATE_TIME_FORMAT_PATTERN_EXT = "yyyy-MM-dd HH:mm:ss z";
	public static final String DATE_TIME_FORMAT_ZONE_PATTERN_EXT = "yyyy-MM-dd HH:mm:ss zzz";

	/**
	 * Static, so the static getter can reach it without the bean; it stays empty until init has
	 * run.
	 */
	private static Map<Long, List<Long>> prodStageCobrandMap = new ConcurrentHashMap<>();

	@Autowired
	@Qualifier("yccNotificationTemplate")
	private MongoTemplate template;

	@PostConstruct
	public void init() {
		logger.info("Loading all the cobrands");
		getDataProdStageCobrands();
		logger.info("Completed loading all the cobrands");
	}

	/**
	 * Both delays come from properties. With a fixed delay, the next run starts only after the
	 * previous one has finished, so two reloads never overlap.
	 */
	@Scheduled(initialDelayString = "${com.syvitra.ycc.notification.intialdelay}", fixedDelayString = "${com.syvitra.ycc.notification.scheduleddelay}")
	public void reload() {
		logger.info("Loading all the cobrands");
		getDataProdStageCobrands();
		logger.info("Completed loading all the cobrands");
	}

	/**
	 * Returns the live map, not a copy, so callers see later reloads.
	 */
	public static Map<Long, List<Long>> getProdStageCobrandMap() {
		return prodStageCobrandMap;
	}

	public void getDataProdStageCobrands() {
		DB db = template.getDb();
		DBCursor list = db.getCollection(NotificationConstant.COBRAND_PROD_STAGE_MAP_COLL).find();
		// Holds only the ids seen in this pass, for the pruning step at the end.
		Set<Long> prodCobrandIds = new HashSet<>();
		while (list.hasNext()) {
			CobrandEnvironmentMap cobrandMap = template.getConverter().read(CobrandEnvironmentMap.class, list.next());
			// Later documents overwrite earlier ones with the same prod cobrand id.
			// ConcurrentHashMap throws NullPointerException if either id is null.
			prodStageCobrandMap.put(cobrandMap.getProdCobrandId(), cobrandMap.getStageCobrandId());
			prodCobrandIds.add(cobrandMap.getProdCobrandId());

		}
		// Keys whose document is gone are removed once the whole collection has been read.
		prodStageCobrandMap.keySet().retainAll(prodCobrandIds);

	}
}

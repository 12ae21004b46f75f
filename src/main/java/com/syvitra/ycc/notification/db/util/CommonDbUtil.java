/*
 * Static helpers for the notification DB layer: a MongoDB counter that hands out sequence numbers,
 * UTC time and date formatting, and Jackson conversion between objects and JSON. Each method
 * stands alone, and the JSON helpers build a fresh ObjectMapper on every call.
 */
package com.syvitra.ycc.notification.db.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonDbUtil {
    private static final Logger logger = LoggerFactory.getLogger(CommonDbUtil.class);
	public static final String SEQUENCE_GEN = "sequence_gen";
	public static final String SEQUENCE_NAME = "sequence_name";
	public static final String SEQUENCE_ID = "sequence_id";
    public static final String MAINTENANCE_SEQ_NAME = "MAINTENANCE_SEQ";
    public static final String INCIDENT_SEQ_NAME = "INCIDENT_SEQ";
	

	/**
	 * Atomically adds lCount to sequence_id of the sequence_gen document whose sequence_name
	 * matches, and returns the value after the increment, e.g. a stored 41 with lCount 1 returns
	 * 42. Upsert is off, so the document must already exist; any failure is logged with its stack
	 * trace and rethrown.
	 */
	public static Long getAndIncrementSequenceId(DB db, String inputSequenceName, int lCount) throws Exception {

		Long lngIncrementedId = new Long(0);

		try {
			BasicDBObject queryObj = new BasicDBObject(SEQUENCE_NAME, inputSequenceName);
			BasicDBObject updateQueryObj = new BasicDBObject("$inc", new BasicDBObject(SEQUENCE_ID, lCount));
			DBCollection collection = db.getCollection(SEQUENCE_GEN);
			DBObject findAndModify = collection.findAndModify(queryObj, null, null, false, updateQueryObj, true, false);
			Object object = findAndModify.get(SEQUENCE_ID);
			lngIncrementedId = Long.valueOf(object.toString());

		} catch (Exception e) {
			logger.error("Error while getting the sequenace Id:" + ExceptionUtils.getFullStackTrace(e));
			throw e;
			
		}
		return lngIncrementedId;
	}
	
    public static Long getUTCDateMillis() {
        Clock clock = Clock.systemUTC();
        return clock.millis();
    }
	 
	/**
	 * Formats the epoch millis with the given pattern in the given zone, falling back to UTC when
	 * zone is null; e.g. 0, null, "yyyy-MM-dd" gives "1970-01-01". Returns null when epochDate is
	 * null.
	 */
	public static String getDateFromEpoch(Long epochDate, String zone, String dateFormat)  {
		if (epochDate != null) {
		Date date = new Date(epochDate);
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat); 
		if (zone == null)
			zone = "UTC";
		formatter.setTimeZone(TimeZone.getTimeZone(zone));
		return formatter.format(date);
		}
		return null;
	}
	
    // one day in milliseconds
    public static Long getPrevDayDateTime(Long startTime) {
        // Subtracts a fixed 24 hours, so 172800000 gives 86400000; a null startTime fails on
        // unboxing.
        return ( startTime - 86400000L);
        
    }
    
	public static String convertObjToJson(Object obj) {
		ObjectMapper converter = new ObjectMapper();
		// Null fields are left out of the JSON; a serialization failure is logged and null is
		// returned.
		converter.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		String response = null;
		try {
			response = converter.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			logger.error("Illegal request paramaters are passed: " + e.getMessage());
		}
		return response;
	}
	
    public static <T> T convertJsonToObj(String json, Class<T> objType) throws Exception, JsonMappingException, IOException {
        final ObjectMapper mapper =
                new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(json, objType);
    }
	
	
}

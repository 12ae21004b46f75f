/*
 * Stores, edits, removes and searches user contact records in a MongoDB collection, and records
 * what happened to each bulk upload file. A single insert first looks up an existing record with
 * the same cobrand id, email and environment. A bulk upload inserts unordered, turns each
 * per-record write error into a UserContactError keyed in a map, flattens that map with buildMap
 * and saves a file history document whose id it returns. A second upload path upserts
 * prod-to-stage cobrand mappings one at a time and saves its own history. Filtered search builds
 * raw queries from a static column map that populateColumMap fills once at startup, and returns
 * JSON text.
 */
package com.syvitra.ycc.usercontactinfo.db.service;

import com.mongodb.BasicDBObject;
import com.mongodb.BulkWriteError;
import com.mongodb.BulkWriteResult;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.client.model.DBCollectionFindAndModifyOptions;
import com.syvitra.commons.audit.aspect.Audit;
import com.syvitra.commons.audit.aspect.IAuditMethodParameter;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.exception.UserContactInfoException;
import com.syvitra.ycc.notification.db.util.CommonDbUtil;
import com.syvitra.ycc.notification.db.util.ValidationUtil;
import com.syvitra.ycc.usercontactinfo.db.bean.BulkUploadCobrandMap;
import com.syvitra.ycc.usercontactinfo.db.bean.BulkUploadUserInfo;
import com.syvitra.ycc.usercontactinfo.db.bean.CobrandEnvironmentMap;
import com.syvitra.ycc.usercontactinfo.db.bean.CobrandStageProdFileHistory;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactError;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactFileHistory;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfoFilter;
import com.syvitra.ycc.usercontactinfo.db.bean.UserRole;
import com.syvitra.ycc.usercontactinfo.db.repository.CobrandStageProdHistoryRepository;
import com.syvitra.ycc.usercontactinfo.db.repository.UserContactFileHistoryRepository;
import com.syvitra.ycc.usercontactinfo.db.repository.UserContactInfoRepository;
import com.syvitra.ycc.usercontactinfo.db.repository.UserRoleRepository;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.bson.types.ObjectId;
import org.modelmapper.Conditions;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.BulkOperationException;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * @Description UserContactInfoDbService is for mongo DB operations which is responsible 
 *  for CRUD operations for user contact information
 * 
 */
@Service
public class UserContactInfoDbService {

	/** Logger for this class */
	private static final Logger logger = LoggerFactory.getLogger(UserContactInfoDbService.class);
	
	/**
	 * Serves as the audit collection name and as the target of the raw queries and removals below.
	 */
	public static final String user_contact_info_collection="user_contact_info";
	
	/**
	 * Backs the contact collection, the bulk inserts and the file history reads, and is placed on
	 * the thread-local context before an audited save.
	 */
	@Autowired
	@Qualifier(value = "yccNotificationEmailTemplate")
	MongoTemplate template;
	
	/**
	 * Used only for the cobrand_prod_stage_map collection.
	 */
	@Autowired
	@Qualifier(value = "yccNotificationTemplate")
	MongoTemplate notificationTemplate;

	@Autowired
	UserContactInfoRepository contactInfoRepository;

	@Autowired
	UserContactFileHistoryRepository filehistoryRepository;

	@Autowired
	UserRoleRepository userRoleRepository;
	
	@Autowired
	UserContactInfoDbService dbService;
	
	@Autowired
	private CobrandStageProdHistoryRepository cobrandStageProdHistRepo;
	
	/**
	 * Comma-separated field names projected by getUserContactData; it splits on "," alone, so
	 * spaces around names stay part of them.
	 */
	@Value("${usercontact_info_select_columns}")
	private String userContactInfoColumns;
	
	/**
	 * Comma-separated name=column pairs, parsed at startup into filterColumnMap.
	 */
	@Value("${com.syvitra.usercontactInfo.filter.columnmap}")
	private String filterColumns;
	
	/**
	 * Static and shared by every instance; maps a UserContactInfoFilter field name to the document
	 * field it queries.
	 */
	private static Map<String, String> filterColumnMap = new HashMap<String, String>();
	
	public void saveContactInfo(UserContactInfo contactInfo) throws Exception{
	
		// Sets the contact template on the current thread's user info context before the audited
		// call that reads it.
		UserInfoContext context = ThreadLocalContext.getUserInfoContext();
		context.setMongoTemplate(template);
		ThreadLocalContext.setUserInfoContext(context);
		// Goes through dbService, not this, so the @Audit advice on saveEmailContactInfo applies.
		dbService.saveEmailContactInfo(contactInfo);
	}
	

	@Audit(collectionName = user_contact_info_collection, primaryKeyArray = {"cobrandId", "email"})
	public void saveEmailContactInfo (@IAuditMethodParameter UserContactInfo contactInfo) throws Exception {
		// Duplicates are decided by the repository lookup on cobrand id, email and environment;
		// only a null result allows the insert.
		UserContactInfo savedcontactInfo = getContactInfoDataById(contactInfo.getCobrandId(), contactInfo.getEmail(), contactInfo.getEnvironment());
		logger.debug("saved usercontact info is"+savedcontactInfo);
		if(savedcontactInfo==null)
		{
			System.out.println("didn't find any existing user");
			contactInfoRepository.insert(contactInfo);
		}else{
			throw new UserContactInfoException("user already exists");
		}
		
		
	}
	
	/**
	 * Bulk insert the user contact details using bulk operations. When one
	 * record fails to insert others are anyway inserted to DB. The failure list
	 * is get stored in the user contact failure history collection.
	 * 
	 * 
	 * @param userInfo
	 */
	public String bulkUpload(BulkUploadUserInfo userInfo) throws Exception {
		logger.info("Inserting the records in the DB");
		BulkWriteResult execute = null;
		String hist;
		// The caller may pass errors already found in the file; bulk errors are merged into the
		// same map.
		Map<UserContactError, List<String>> errorMap = userInfo.getErrorMap();
		if (errorMap == null) {
			errorMap = new HashMap<UserContactError, List<String>>();
		}
		// Starts from the caller's error count, and each failed write below adds to it.
		int errorRecords = userInfo.getErrorRecords();
		// Latest mongo DB template
		BulkOperations ops = null;
		List<BulkWriteError> errors = null;
		int insertedCount = 0;
		try {
			// UNORDERED lets MongoDB keep inserting past failing documents, so a
			// BulkOperationException still carries the inserted count and one error per failed
			// document.
			ops = template.bulkOps(BulkOperations.BulkMode.UNORDERED, UserContactInfo.class);
			List<UserContactInfo> contactInfoList = userInfo.getInsertList();
			ops.insert(contactInfoList);
			execute = ops.execute();
			insertedCount = execute.getInsertedCount();
			logger.info("Inserted all the records successfully");
		} catch (BulkOperationException e) {
			BulkWriteResult result = e.getResult();
			insertedCount = result.getInsertedCount();
			errors = e.getErrors();
			errorRecords += errors.size();
			userInfo.setErrorRecords(errorRecords);
			for (BulkWriteError bulkWriteError : errors) {
				String error = null;
				// 11000 is MongoDB's duplicate-key code. Parsing relies on the key values after
				// "dup key:" appearing in cobrandId, email, environment order as tokens 2, 3 and 4
				// once commas, quotes, the closing brace and any field name before a colon (newer
				// servers name the fields) are stripped and the text is split on colons. A colon
				// inside a value shifts the tokens.
				if (bulkWriteError.getCode() == 11000) {
					// For example, "dup key: { cobrandId: 1001, email: \"e1\", environment:
					// \"stage\" }" becomes "dup : { : 1001 : e1 : stage" after stripping, and
					// splitting on colons gives tokens 2, 3 and 4 as 1001, e1 and stage.
					int indexOf = bulkWriteError.getMessage().indexOf("dup key:");
					String message = bulkWriteError.getMessage();
					error = message.substring(indexOf, message.length());
					error = error.replaceAll(",|\"|}|\\w+(?=:)", "");
					String[] tokens = error.split(":");
					UserContactError errorObj = new UserContactError();
					errorObj.setCobrandId(Long.valueOf(tokens[2].trim()));
					errorObj.setEmail(tokens[3].trim());
					errorObj.setEnvironment(tokens[4].trim());
					List<String> errorMesages = null;
					// When the map already holds an equal key, including one supplied by the
					// caller, the new message is appended to its list rather than replacing it.
					if (errorMap.get(errorObj) != null) {
						errorMesages = errorMap.get(errorObj);
					}
					if (errorMesages == null) {
						errorMesages = new ArrayList<String>();
					}
					errorMesages.add("Duplicate values");
					errorMap.put(errorObj, errorMesages);
				} else {
					// Other write errors keep the server message verbatim under a new
					// UserContactError with no cobrand, email or environment.
					error = bulkWriteError.getMessage();
					UserContactError errorObj = new UserContactError();
					List<String> errorMesages = new ArrayList<String>();
					errorMesages.add(error);
					errorObj.setErrorMesages(errorMesages);
					errorMap.put(errorObj, errorMesages);
				}

			}
		} catch (Exception e) {
			logger.error("Exception while inserting the user data in to mongo" + ExceptionUtils.getFullStackTrace(e));
			// Every record not known to be inserted counts as failed, with the exception's message.
			errorRecords = userInfo.getTotalRecords() - insertedCount;
			userInfo.setErrorRecords(errorRecords);
			// For example, 50 total records with 0 inserted sets the error count to 50, replacing
			// any count carried in from the caller.
			List<String> errorMesages = new ArrayList<String>();
			errorMesages.add(e.getMessage());
			errorMap.put(new UserContactError(), errorMesages);
		} finally {
			// The finally block runs after success and after either catch, so a history document
			// is saved and its id returned on every path.
			logger.info(new StringBuilder().append("Total num of inserted records for file ")
					.append(userInfo.getFileName()).append(" is:").append(insertedCount).toString());
			List<UserContactError> errorList = buildMap(errorMap);
			hist = insertFailures(userInfo, errorList);
			return hist;
		}

	}
	
	public void bulkUploadCobrandEnvironment(BulkUploadCobrandMap bulkUploadCobrandMap) {
		logger.info("Inserting the records in the DB");
		Map<UserContactError, List<String>> errorMap = bulkUploadCobrandMap.getErrorMap();
		if (errorMap == null) {
			errorMap = new HashMap<UserContactError, List<String>>();
		}
		int errorRecords = bulkUploadCobrandMap.getErrorRecords();
		int insertedCount = 0;

		try {
			List<CobrandEnvironmentMap> cobEnvironmentList = bulkUploadCobrandMap.getCobrandMapList();
			// Mappings go to the notification database, not the contact database.
			DBCollection dbCollection = notificationTemplate.getCollection("cobrand_prod_stage_map");

		
			for (CobrandEnvironmentMap cobBean : cobEnvironmentList) {
				// The upsert is keyed on prodCobrandId: an existing mapping gets the new
				// stageCobrandId, otherwise a document is created; if a file repeats a prod id,
				// the last row wins.
				BasicDBObject query = new BasicDBObject();
				query.append("prodCobrandId", cobBean.getProdCobrandId());
				BasicDBObject update = new BasicDBObject();
				update.append("$set", new BasicDBObject("stageCobrandId", cobBean.getStageCobrandId()));

				DBCollectionFindAndModifyOptions options = new DBCollectionFindAndModifyOptions();
				options.upsert(true);
				options.update(update);
				dbCollection.findAndModify(query, options);
				
				// Counts mappings processed, and is used only for the log line.
				insertedCount++;
			}

			logger.info("Inserted all the records successfully");
		} catch (BulkOperationException e) {
		} catch (Exception e) {
			// An exception ends the loop, so later mappings are not attempted, and it adds one to
			// the error count.
			logger.error("Exception while inserting the user data in to mongo" + ExceptionUtils.getFullStackTrace(e));
			errorRecords++;
			UserContactError error = new UserContactError();
			List<String> errorMesages = new ArrayList<String>();
			errorMesages.add(e.getMessage());
			error.setErrorMesages(errorMesages);
			errorMap.put(error, errorMesages);
		} 
			logger.info(new StringBuilder().append("Total num of inserted records for file ")
					.append(bulkUploadCobrandMap.getFileName()).append(" is:").append(insertedCount).toString());
			// The error count is written back before the history is built, because
			// insertCobrandProdStageHist reads it from the bean.
			bulkUploadCobrandMap.setErrorRecords(errorRecords);
			List<UserContactError> errorList = buildMap(errorMap);
			insertCobrandProdStageHist(bulkUploadCobrandMap, errorList);
	}
	
	/**
	 * Copies each message list onto its key and returns the keys, which changes the key objects in
	 * place; returns null, not an empty list, for a null or empty map, so the history then stores
	 * null errors.
	 */
	private List<UserContactError> buildMap(Map<UserContactError, List<String>> errorMap) {
		List<UserContactError> list = null;
		if(errorMap != null && errorMap.size()>0)
		{
			list = new ArrayList<UserContactError>();
			Set<Map.Entry<UserContactError, List<String>>> entrySet = errorMap.entrySet();
			UserContactError errorObj;
			for( Map.Entry<UserContactError, List<String>> entry : entrySet)
			{
				errorObj = entry.getKey();
				List<String> value = entry.getValue();
				errorObj.setErrorMesages(value);
				list.add(errorObj);				
			}
		}
		
		return list;
	}
	/**
	 * Success records are derived as total minus errors, e.g. 20 total and 3 errors give 17;
	 * returns the saved history id as text, or null when none comes back.
	 */
	private String insertCobrandProdStageHist(BulkUploadCobrandMap bulkInfo, List<UserContactError> errorList) {
		logger.info(new StringBuilder().append("Inserting the failure records:").append(errorList).toString());
		String id = null;
		CobrandStageProdFileHistory history = new CobrandStageProdFileHistory();
		history.setCreated(CommonDbUtil.getUTCDateMillis());
		history.setFileName(bulkInfo.getFileName());
		history.setErrors(errorList);
		history.setFailureRecords(bulkInfo.getErrorRecords());
		history.setTotalRecords(bulkInfo.getTotalRecords());
		history.setSuccessRecords(bulkInfo.getTotalRecords() - bulkInfo.getErrorRecords());
		
			CobrandStageProdFileHistory hist =cobrandStageProdHistRepo.save(history);
			logger.info("Inserted the failure records suceessfully");
			if (hist != null && hist.getId() != null) {
				id = hist.getId().toString();
			}
		
		return id;
	}
	
	/**
	 * Same shape as insertCobrandProdStageHist but for contact uploads; the id returned here is
	 * what bulkUpload returns.
	 */
	private String insertFailures(BulkUploadUserInfo userInfo, List<UserContactError> errorList) {
		logger.info(new StringBuilder().append("Inserting the failure records:").append(errorList).toString());
		String id = null;
		UserContactFileHistory history = new UserContactFileHistory();
		history.setCreated(CommonDbUtil.getUTCDateMillis());
		history.setFileName(userInfo.getFileName());
		history.setErrors(errorList);
		history.setFailureRecords(userInfo.getErrorRecords());
		history.setTotalRecords(userInfo.getTotalRecords());
		history.setSuccessRecords(userInfo.getTotalRecords() - userInfo.getErrorRecords());
		
			UserContactFileHistory hist =filehistoryRepository.save(history);
			logger.info("Inserted the failure records suceessfully");
			if (hist != null && hist.getId() != null) {
				id = hist.getId().toString();
			}
		
		return id;
	}
	
	/**
	 * Returns the 50 most recent histories by created time, newest first, converted with the
	 * template's converter; returns null instead of an empty list when there are none.
	 */
	public List<UserContactFileHistory> getFileHistory()
	{
		DB db = template.getDb();

		DBCollection collection = db.getCollection("user_contact_file_hist");
		DBCursor cursor = collection.find().sort(new BasicDBObject("created",-1)).limit(50);
		List<UserContactFileHistory> resultList = new ArrayList<UserContactFileHistory>();
		if(cursor != null)
		{
			DBObject obj;
			UserContactFileHistory userContactFileHistory;
			while(cursor.hasNext())
			{
				obj = cursor.next();
				userContactFileHistory = template.getConverter().read(UserContactFileHistory.class, obj);
				resultList.add(userContactFileHistory);
				
			}
		}
		if(!resultList.isEmpty())
		{
			return resultList;
		}
		return null;
		
	}
	
	/**
	 * Returns the first record the repository lookup gives, or null when it gives none.
	 */
	public UserContactInfo getContactInfoDataById(Long cobrandId, String email, String environment)
	{
		logger.debug("Calling Contact info get API:"+cobrandId);
		List<UserContactInfo> data;
		
			data = contactInfoRepository.findUserInfoByCobrandId(cobrandId, email,false, environment);
			logger.debug("user contact data:"+data);
			if (data != null && !data.isEmpty()) {
				logger.debug("user contact info result"+data);
				return data.get(0);
			}
		return null;
	}
	
	/***
	 * This method used for searching the user contact fields information by filter value 
	 * 
	 * @param filter UserContactInfoFilter
	 * @return The match contact user information
	 */
	public String searchUserContactInfoData(UserContactInfoFilter filter) {
		
		logger.debug("search filters for the user contact information:"+filter );
		
		return getUserContactData(filter,user_contact_info_collection);
	}
	
	
	/**
	 * Runs once after injection; the split pattern tolerates spaces around commas and repeated
	 * commas, so "a=x , , b=y" yields a→x and b→y.
	 */
	@PostConstruct
	private void populateColumMap()
	{
		logger.info("Filter columns is"+filterColumns);
		if(filterColumns != null){
		String[] colArr = filterColumns.split("\\s*(,\\s*)+");
		logger.info("colArr is"+colArr);
		for (String col : colArr) {
			logger.info("colArr is val+"+col);
			// Every entry must contain "="; one without it throws an
			// ArrayIndexOutOfBoundsException here, which fails bean startup.
			String[] split = col.split("=");
			filterColumnMap.put(split[0],split[1]);
		}
		}
	}
	
	/**
	 * Gets user contact data using mongo query
	 * @param filter bean filter condition
	 * @param collectionName collection to search
	 * @return User contact data as JSON, or null when nothing matches
	 */
	private String  getUserContactData(UserContactInfoFilter filter, String collectionName) {
		logger.debug("Query filters for user contact:"+filter.toString()+" collection name"+collectionName);
		StringBuilder builder = new StringBuilder();
		try {
			
			// The projection always includes _id, plus each configured column.
			BasicDBObject fields = new BasicDBObject();
			fields.put("_id",1);
			String[] columns = userContactInfoColumns.split(",");
			for (String column : columns) {
				fields.put(column,1);
				
			}
		


		BasicDBObject query = new BasicDBObject();

		Set<Map.Entry<String, String>> entrySet = filterColumnMap
				.entrySet();
		Object value;
		Field field;
		String name;
		logger.debug("entry set"+entrySet);
		for (Map.Entry<String, String> entry : entrySet) {
			name = entry.getKey();
			logger.debug("name in set"+name+"class in set"+filter.getClass());
			// Reads each mapped filter field by reflection with forced access; a name with no such
			// field makes field.get throw, which the outer catch turns into a null result.
			field = FieldUtils.getField(filter.getClass(), name, true);
			value = field.get(filter);
			logger.debug("after here.."+value);
			if (value != null) {
				// A collection becomes $in, a String becomes a case-insensitive regex on the
				// quoted literal (an unanchored contains match, so "ab" matches "xAbc"), and any
				// other value is matched exactly; null filter values add no condition.
				if (value instanceof Collection) {
					query.append(filterColumnMap.get(name), new BasicDBObject("$in",
							value));
				} else if (value instanceof String) {
					query.append(filterColumnMap.get(name),  
							new BasicDBObject("$regex", Pattern.quote((String) value)).append("$options", "i"));
				} else {
					query.append(filterColumnMap.get(name), value);

				}
			}
		}
		// Records flagged as deleted are always excluded.
		query.append("isDeleted", false);
		
		logger.debug("query is"+ query);
		
		DB db = template.getDb();

		DBCollection collection = db.getCollection(collectionName);
		// -1 means no limit on the number of records
		Integer numRecords = 100;
		if(filter.getNumRecords() != null )
			numRecords = filter.getNumRecords();
		DBCursor cursor =null;
		if(numRecords == -1){
			cursor = collection.find(query, fields).sort(new BasicDBObject("lastUpdated",-1));
		}
		else {
			cursor = collection.find(query, fields).sort(new BasicDBObject("lastUpdated",-1)).limit(numRecords);
		}
	
		int i = 0;
		// The count honours the limit applied to the cursor, and decides between a JSON array and
		// a null result.
		int count = cursor.size();
		logger.debug("count is"+count);
		if (count > 0) {
			builder = new StringBuilder("{\"userContactInfo\":[");
			while (cursor.hasNext()) {
				DBObject obj = cursor.next();
				// The document's toString renders the id as an $oid object; this swaps it for a
				// plain quoted string, which only works if the text matches this exact spacing.
				String keyVal = obj.get("_id").toString();
				String toReplace = "{ \"$oid\" : \""+keyVal + "\"}";
				logger.debug("string to re"+toReplace);
				String replaceWith = "\"" + keyVal + "\"";
				logger.debug("replace with"+replaceWith);
				String soruceString =  obj.toString();
				logger.debug("source satr" + soruceString);
				String toAppend = soruceString.replace(toReplace, replaceWith);
				
				
				builder.append(toAppend);
				// Adds a comma after every item but the last; with count 3, commas follow items 1
				// and 2.
				if (++i >= 1 && i < count) {
					builder.append(",");
				}
			}
			builder.append("]}");
			logger.debug("builder val is"+builder);
			return builder.toString();
		}
		else {
			logger.debug("builder val is"+builder);
		}
		} catch (Exception e) {
			logger.error("Error while searching the user info:"+ExceptionUtils.getFullStackTrace(e));
		}
		// Reached when nothing matches or any exception was logged above.
		return null;
	}
	
	/**
	 * @Description Method to update, or remove when marked deleted, the user contact info in mongoDb.
	 * @param userContactInfoBean - Object
	 * @param objectIDVal - id of the record to update
	 * @return the given object id
	 */
	public String editUserContactInfo(UserContactInfo userContactInfoBean, String objectIDVal) throws Exception{
	
		// An id that is not valid ObjectId hex throws here, before any lookup.
		ObjectId objectID = new ObjectId(objectIDVal);
		List<UserContactInfo> data;
		data = contactInfoRepository.findUserInfoByObjectId(objectID);
		UserContactInfo dbBean;
		logger.debug("contact ifo db bean" + data);

		// When no record has this id, nothing is changed and the id is still returned.
		if (data.size()!=0) {
			dbBean = data.get(0);
			// The uniqueness check only runs when an email is supplied. Any other stored record in
			// the same cobrand and environment with that email causes rejection.
			if(userContactInfoBean.getEmail()!=null){
				UserContactInfo savedcontactInfo = getContactInfoDataById(dbBean.getCobrandId(), userContactInfoBean.getEmail(), dbBean.getEnvironment());
				// The record being edited is excluded by comparing ids, so keeping its own email
				// passes.
				if(savedcontactInfo!=null && !savedcontactInfo.getId().equals(objectID))
				{
					throw new UserContactInfoException("user already exists");
				}
			}
			// Only non-null fields of the input overwrite the stored record.
			dbBean = mapUserContactInfoBean(userContactInfoBean, dbBean);
			// A merged isDeleted flag removes the document outright, skipping validation;
			// otherwise validation must pass before the save, and its exception reaches the
			// caller.
			if(dbBean.getIsDeleted()){
				template.remove(new Query(Criteria.where("_id").is(objectID)), user_contact_info_collection);
			} else {
			ValidationUtil.validateUserContactInfoFields(dbBean);
			contactInfoRepository.save(dbBean);
			}	
			
		} 
		
		return objectIDVal;
	
	}
	
	/**
	 * This method set the users information in to DB bean object.
	 * @param userContactInfoBean - UserContactInfo
	 * @param dbBean - UserContactInfo
	 * @return userContactInfo object
	 */
	private UserContactInfo mapUserContactInfoBean(UserContactInfo userContactInfoBean, UserContactInfo dbBean) {
		logger.debug("Here to map usercontactInfo with the DBBean");
		// A new mapper per call, with a not-null condition, so null input fields never clear
		// stored values; dbBean is changed in place and returned.
		ModelMapper modelMapper = new ModelMapper();
	    modelMapper.getConfiguration().setPropertyCondition(Conditions.isNotNull());
	    modelMapper.map(userContactInfoBean, dbBean);
	    logger.debug("Mapped user contact info to be updated"+dbBean.toString());
	    return dbBean;
	}
	
	/**
	 * @Description Method to delete the user contact info with the given object id in mongoDb.
	 * @param objectIDVal - id of the record to delete
	 * @return true if the record was deleted, false otherwise
	 */
	public Boolean deleteUserContactInfo(String objectIDVal) throws Exception{
		// Returns false when no record has the id or when removal throws; an invalid id, or a
		// failure in the lookup before the try, reaches the caller.
		logger.info("Bulk Delete");
		ObjectId objectID = new ObjectId(objectIDVal);
		List<UserContactInfo> data;
		data = contactInfoRepository.findUserInfoByObjectId(objectID);
		UserContactInfo dbBean;
		logger.debug("contact info db bean" + data);

		try {
			if (data.size()!=0) {
				dbBean = data.get(0);
				// Setting the flag first sends the record down the removal branch, so the document
				// is deleted rather than saved.
				dbBean.setIsDeleted(true);
				if(dbBean.getIsDeleted()){
					template.remove(new Query(Criteria.where("_id").is(objectID)), user_contact_info_collection);
				} else {
				ValidationUtil.validateUserContactInfoFields(dbBean);
				contactInfoRepository.save(dbBean);
				}	
				return true;
			} 
		} catch (Exception e) {
			logger.error("Failed to delete due to exception"+ExceptionUtils.getFullStackTrace(e));

		}

		return false;
	
}

	/**
	 * get the user roles list to be displayed in UI
	 * 
	 * @return
	 */
	public UserRole getUserRoles() {
		// Roles are kept as a single document; the first one found is returned, or null when the
		// collection is empty.
		List<UserRole> roles = userRoleRepository.findAll();
		if (roles != null && !roles.isEmpty()) {
			return roles.get(0);
		} else {
			logger.error("User Roles are not availble in the DB");
		}
		return null;
	}
	
	/**
	 * This method searches for matching user contact info records with the
	 * given cobrandids
	 * 
	 * @param cobrandIds
	 * @param roles
	 * @param environment
	 * @return
	 */
	public List<UserContactInfo> searchUserContactInfoByCobrandIds(Set<Long> cobrandIds, Set<String> roles,
			String environment) {
		try {
			// Projects the contact fields needed for the result beans; MongoDB also returns _id
			// unless it is excluded.
			BasicDBObject fields = new BasicDBObject();
			fields.put("cobrandId", 1);
			fields.put("lastName", 1);
			fields.put("email", 1);
			fields.put("salutation", 1);
			fields.put("firstName", 1);
			fields.put("userName", 1);
			fields.put("timezone", 1);

			BasicDBObject query = new BasicDBObject();
			
			// Matches any of the cobrand ids and any of the roles; environment is a
			// case-insensitive contains match on the quoted text.
			query.append("cobrandId", new BasicDBObject("$in", cobrandIds));
			query.append("roles", new BasicDBObject("$in", roles));
			// A null environment makes Pattern.quote throw, which the catch below turns into a
			// null result.
			query.append("environment", new BasicDBObject("$regex", Pattern.quote(environment)).append("$options", "i"));

			query.append("isDeleted", false);

			logger.debug("query is: " + query);

			DB db = template.getDb();
			DBCollection collection = db.getCollection(UserContactInfoDbService.user_contact_info_collection);
			DBCursor cursor = collection.find(query, fields);

			int count = cursor.size();
			UserContactInfo info;
			List<UserContactInfo> list = new ArrayList<UserContactInfo>();
			logger.debug("count is: " + count);
			if (count > 0) {
				while (cursor.hasNext()) {
					DBObject obj = cursor.next();
					info = template.getConverter().read(UserContactInfo.class, obj);
					list.add(info);
				}
				// Returns the converted beans, or null rather than an empty list when nothing
				// matches or an error was logged.
				return list;

			} else {
				return null;
			}
		} catch (Exception e) {
			logger.error("Error while searching the user info:" + ExceptionUtils.getFullStackTrace(e));
		}
		return null;
	}
}

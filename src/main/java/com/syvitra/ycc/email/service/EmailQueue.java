/*
 * Implements a MongoDB-backed work queue for notification emails, with a background poller and
 * thread pool that drain it. When the email trigger property is true, init prepares the collection
 * and indexes, builds the pool and starts one EmailQueuePoller thread. The poller calls receive to
 * atomically claim one document, and each EmailQueueWorker ends by calling either ack or retry for
 * that document. A claim is a time lease: a document left RUNNING past its resetTimeStamp is
 * picked up again by a later receive. Finished documents are removed from the queue collection and
 * inserted into the history collection with status CLOSED or FAILED.
 */
package com.syvitra.ycc.email.service;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.syvitra.commons.email.services.SendMailCommunication;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.notification.db.service.NotificationDbService;
import com.syvitra.ycc.notification.db.service.SiteNotificationDbService;

import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailQueue {

	private static final Logger logger = LoggerFactory.getLogger(EmailQueue.class);
    
	@Value("${email.collection.name}")
	private String collectionName;
	@Value("${email.collection.history.name}")
	private String historyCollectionName;
	/**
	 * Supplies the queue and history collections; both are named by properties, apart from the
	 * literal name used in receive.
	 */
	@Autowired
	@Qualifier("yccNotificationEmailTemplate")
    private MongoTemplate template;

    //in milliseconds
    @Value("${mongoqueue.expiry.milliseconds}")
    private Integer expiry;

    /**
     * Core and maximum thread counts for the worker pool built in init.
     */
    @Value("${mongoqueue.poolsize.min}")
    private Integer minPoolSize;
    @Value("${mongoqueue.poolsize.max}")
    private Integer maxPoolSize;
    /**
     * Pause in milliseconds after every poll, whether or not a message was found.
     */
    @Value("${mongoqueue.poller.sleep.frequency}")
    private Integer pollerSleepFrequency;
    /**
     * Extra pause in milliseconds added when a poll finds no message.
     */
    @Value("${mongoqueue.poller.wait.frequency}")
    private Integer pollerWaitFrequency;
    /**
     * Number of retries allowed before a message is moved to history as FAILED.
     */
    @Value("${email.retry.count}")
    private Integer retryCount;
    
    
    @Autowired
    private NotificationDbService notificationService;
    
    @Autowired
    private SiteNotificationDbService siteNotificationService;
    
    @Autowired
    private SendMailCommunication mailService;
    
    /**
     * When false, init does nothing: no collection or index setup, no pool and no poller thread
     * are created.
     */
    @Value("${com.syvitra.email.trigger}")
    private boolean triggerEmail;
    
    @PostConstruct
    private void init(){
    	if(triggerEmail){
    		logger.info("EmailQueue Calling init method");
            // Creates the queue collection only if it is absent, so restarts reuse existing queued
            // documents.
            boolean exists = template.collectionExists(collectionName);
            if(!exists){
            	template.createCollection(collectionName);
            }
            //add indexes on the Collection
            BasicDBObject releaseTimeIndex = new BasicDBObject("releaseTime", 1)
            .append("status", 1);
            /**
             * Create an index on resetTimeStamp
             */
            BasicDBObject lockTimeIndex = new BasicDBObject("resetTimeStamp", 1).append("status", 1);
            // The two compound indexes match the two branches of the receive query: NEW by
            // releaseTime and RUNNING by resetTimeStamp.
            DBCollection collection = template.getDb().getCollection(collectionName);
            collection.createIndex(releaseTimeIndex);
            collection.createIndex(lockTimeIndex);

            // The expiry value also serves as the idle keep-alive for threads above minPoolSize,
            // and at most 10 submitted workers wait in the bounded queue.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(minPoolSize, maxPoolSize, expiry, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10));
            // when the work queue is full, block until space is free instead of rejecting
            pool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    try {
                        // Blocking put makes the poller's submit wait for a free slot, which
                        // throttles claiming; if interrupted while waiting, the task is not queued
                        // and its document stays RUNNING until its lease passes.
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                    }
                }
            });
            // The poller thread shares this queue and the pool, so every receive, ack and retry
            // call after startup comes from the poller or a pool thread.
            EmailQueuePoller poller = new EmailQueuePoller(this, pool,notificationService,siteNotificationService,mailService);
            Thread pollerThread = new Thread(poller);
            pollerThread.start();
            logger.info("EmailQueue poller thread initiated");
    	}
    }

    /**
     * Receive a new message , if there are no unread messages it returns null
     */
    public NotificationEmailDispatcher receive(){
    	logger.debug("EmailQueue calling recive method");
        Calendar cal = Calendar.getInstance();
        long time = cal.getTime().getTime();
        //add expiry , this will be the new  time
        cal.add(Calendar.MILLISECOND, expiry);
        // Lease end for the claimed document: with expiry 60000 and now T, the claim is valid
        // until T + 60000 ms.
        long resetTimeStamp = cal.getTime().getTime();

        //look for all new messages and Running messages that are expierd , in EmailDispatcher collection
        BasicDBObject notExpired = new BasicDBObject("releaseTime", new BasicDBObject("$lte",time));
        // NEW documents are eligible once releaseTime is at or before now.
        notExpired.append("status","NEW");
        //look for expierd jobs and set the new resetTime
        BasicDBObject expiredStatus = new BasicDBObject("resetTimeStamp", new BasicDBObject("$lte",time));
        // RUNNING documents are eligible again only after their lease has run out, so a worker
        // that stalls past expiry can see its message handed to another worker.
        expiredStatus.append("status", "RUNNING");
        //the above two conditions are "OR" ed

        BasicDBList orList = new BasicDBList();
        orList.add(expiredStatus);
        orList.add(notExpired);
        BasicDBObject query = new BasicDBObject("$or", orList);
        // Sorting on resetTimeStamp descending decides which single document is claimed when
        // several match.
        BasicDBObject orderBy = new BasicDBObject("resetTimeStamp",-1);
        // Marking the document RUNNING and extending its lease in the same findAndModify keeps two
        // polls from claiming the same document at once.
        BasicDBObject update = new BasicDBObject("$set",new BasicDBObject("resetTimeStamp", resetTimeStamp).append("status", "RUNNING"));
        // This looks up the collection by its literal name, while add, ack and retry use the
        // configured email.collection.name.
        DBCollection collection = template.getCollection("notification_email_dispatch");
        DBObject payload = collection.findAndModify(query,orderBy,update);
        NotificationEmailDispatcher result = template.getConverter().read(NotificationEmailDispatcher.class, payload);
        logger.debug("EmailQueue ending recive method:"+result);
        return result;
    }

    /**
     * Acknowledge Message processing as done
     */
    public void ack(NotificationEmailDispatcher dispatcher){
        // Deletes the queue document, then stores the processed object in history; clearing the id
        // first lets insert assign a new key to the history copy.
        DBObject query = new BasicDBObject("_id", new ObjectId(dispatcher.getId().toString()));
        template.remove(query, collectionName);
        dispatcher.setId(null);
        dispatcher.setStatus("CLOSED");
        template.insert(dispatcher, historyCollectionName);
        logger.info(String.format("EmailQueue Succesfully processed message. DispatcherId:%s emails:%s", dispatcher.getId(),dispatcher.getEmails()));
    }
    
    public void retry(NotificationEmailDispatcher dispatcher){
    	// With email.retry.count 3, failures at retryCount 0, 1 and 2 requeue the message, and the
    	// failure seen at retryCount 3 moves it to history, giving four send attempts in all.
    	if(dispatcher.getRetryCount() < (retryCount)){
    		logger.info(String.format("EmailQueue Message processing failed retryCount: %s DispatcherId:%s", dispatcher.getRetryCount()+1,dispatcher.getId()));
    		 BasicDBObject query = new BasicDBObject("_id", new ObjectId(dispatcher.getId().toString()));
             // Only retryCount and status change in the stored document; releaseTime is already in
             // the past, so the next receive can claim it straight away.
             template.getCollection(collectionName).update(query,new BasicDBObject("$inc", new BasicDBObject("retryCount", 1)).append("$set", new BasicDBObject("status", "NEW")));
             logger.debug(String.format("EmailQueue Message succesfully added to the retry queue DispatcherId:%s", dispatcher.getId()));
    	}else{
    		 	// Out of retries: the document leaves the queue and is stored in history as
    		 	// FAILED, together with any errorMessages the worker set on the object.
    		 	DBObject query = new BasicDBObject("_id", new ObjectId(dispatcher.getId().toString()));
    	        template.remove(query, collectionName);
    	        dispatcher.setId(null);
    	        dispatcher.setStatus("FAILED");
    	        template.insert(dispatcher, historyCollectionName);
    	        logger.info(String.format("EmailQueue Message processing failed for 3 times. DispatcherId:%s", dispatcher.getId()));
    	}
    }
    
    /**
     * The document is stored with the caller's status; receive claims it only if that status is
     * NEW.
     */
    public void add(NotificationEmailDispatcher dispatcher){
    	 Calendar cal = Calendar.getInstance();
         long time = cal.getTime().getTime();
         //add expiry , this will be the new  time
         cal.add(Calendar.MILLISECOND, expiry);
         long resetTimeStamp = cal.getTime().getTime();
         // Release time is now, so a NEW document can be claimed on the next poll; resetTimeStamp
         // is set to now plus expiry but matters only once the document is RUNNING.
         dispatcher.setReleaseTime(time);
         dispatcher.setResetTimeStamp(resetTimeStamp);
         template.insert(dispatcher, collectionName);
         logger.debug(String.format("EmailQueue Message added to the queue successfully. DispatcherId:%s", dispatcher.getId()));
    }

	public Integer getExpiry() {
		return expiry;
	}

	public void setExpiry(Integer expiry) {
		this.expiry = expiry;
	}

	public Integer getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(Integer minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public Integer getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(Integer maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public Integer getPollerSleepFrequency() {
		return pollerSleepFrequency;
	}

	public void setPollerSleepFrequency(Integer pollerSleepFrequency) {
		this.pollerSleepFrequency = pollerSleepFrequency;
	}

	public Integer getPollerWaitFrequency() {
		return pollerWaitFrequency;
	}

	public void setPollerWaitFrequency(Integer pollerWaitFrequency) {
		this.pollerWaitFrequency = pollerWaitFrequency;
	}}

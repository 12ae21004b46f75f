/*
 * Sends one claimed queue message and then settles it in the queue, running as a task on the pool
 * fed by EmailQueuePoller. run builds a JSON payload, choosing the site or default builder from
 * notificationType, passes it to SendMailCommunication and parses the JSON reply. The send counts
 * as successful only when the reply's emailResponse status equals "Success", ignoring case. The
 * finally block then calls ack on success, or adds the collected errors to the dispatcher and
 * calls retry, for both a failed reply and any Throwable.
 */
package com.syvitra.ycc.email.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvitra.commons.email.bean.MailResponseBean;
import com.syvitra.commons.email.services.SendMailCommunication;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.notification.db.service.NotificationDbService;
import com.syvitra.ycc.notification.db.service.SiteNotificationDbService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailQueueWorker implements Runnable {
	private static final Logger logger = LoggerFactory.getLogger(EmailQueueWorker.class);
    private EmailQueue queue;
    /**
     * The in-memory copy read at claim time; its retryCount and errorMessages are what ack and
     * retry see.
     */
    private NotificationEmailDispatcher dispatcher;
    private NotificationDbService notificationService;
    private SendMailCommunication mailService;
    private SiteNotificationDbService siteNotificationService;
    
    public EmailQueueWorker(EmailQueue queue, NotificationEmailDispatcher dispatcher, NotificationDbService notificationService,SiteNotificationDbService siteNotificationService, SendMailCommunication mailService) {
        this.queue = queue;
        this.dispatcher = dispatcher;
        this.notificationService = notificationService;
        this.mailService = mailService;
        this.siteNotificationService = siteNotificationService;
    }

    @Override
    public void run() {

        boolean success = false;
        List<String> errors = new ArrayList<String>();
        try{
        	 logger.debug(String.format("EmailQueueWorker Message Received. DispatcherId:%s Retry Count:%s", dispatcher.getId(),dispatcher.getRetryCount()));
            String payload;
            NotificationEmailUtil util = new NotificationEmailUtil();
            // Only "Site_Alert", in any letter case, uses the site notification service; null or
            // any other type uses the general notification service.
            if(dispatcher.getNotificationType() != null && dispatcher.getNotificationType().equalsIgnoreCase("Site_Alert")){
            	payload = util.getSitePayload(siteNotificationService,dispatcher);
            }else{
            	 payload = util.getPayload(notificationService,dispatcher);
            }
           
            String response = mailService.sendMail(payload);
            logger.debug("Email response:"+response);
             
            ObjectMapper mapper = new ObjectMapper();
            JsonNode rootNode = mapper.readTree(response);
            // Reads the emailResponse object from the reply and maps it with case-insensitive
            // property names; configure changes this mapper and returns it.
            MailResponseBean mailResponseBean = mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true).readValue(rootNode.get("emailResponse").traverse(), MailResponseBean.class);
            // Any status other than "Success" counts as a failure, and its error message is kept
            // only when it is not null.
            if(mailResponseBean.getStatus().equalsIgnoreCase("Success")){
            	success = true;
            }else{
            	success = false;
            	if(mailResponseBean.getErrorMessage() != null){
            		errors.add(mailResponseBean.getErrorMessage());
            	}
            }
                        
        }catch (Throwable th){
            // Any Throwable, including a reply without emailResponse or without status, is handled
            // as a failed send.
            success = false;
            if(th.getMessage() != null) {
            	errors.add(th.getMessage());
            }
            logger.error(String.format("EmailQueueWorker error while sending email: DispatcherId:%s", dispatcher.getId()), th);
        }finally {
            // Running ack or retry in finally settles every claimed message, so none is left
            // RUNNING until its lease runs out.
            if(success){
                queue.ack(dispatcher);
                logger.debug(String.format("EmailQueueWorker Message processing successful. DispatcherId:%s", dispatcher.getId()));
            }else{
            	// New errors are appended to those already on the object; the list is set back
            	// only when it has entries, so a failure with no messages leaves errorMessages
            	// null.
            	List<String> errorMessages = dispatcher.getErrorMessages();
            	if(errorMessages == null){
            		errorMessages = new ArrayList<String>();
            	}
            	if(!errors.isEmpty()){
            		errorMessages.addAll(errors);
            	}
            	if(!errorMessages.isEmpty()){
            		dispatcher.setErrorMessages(errorMessages);
            	}
                queue.retry(dispatcher);
                logger.warn(String.format("EmailQueueWorker Message processing failed. Retrying DispatcherId:%s", dispatcher.getId()));
            }
            
        }
    }
	
}

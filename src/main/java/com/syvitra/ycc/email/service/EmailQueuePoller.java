/*
 * Drives the email queue from a single dedicated thread, claiming one message per pass and handing
 * it to the shared thread pool. Each pass calls EmailQueue.receive, submits an EmailQueueWorker
 * when a message is returned, and otherwise waits the configured wait frequency. It then always
 * sleeps the configured sleep frequency and stops only when the pool has been shut down. With a
 * wait of 5000 and a sleep of 1000, an empty queue is polled about every 6 seconds, and a busy one
 * yields at most one message per second.
 */
package com.syvitra.ycc.email.service;

import com.syvitra.commons.email.services.SendMailCommunication;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.notification.db.service.NotificationDbService;
import com.syvitra.ycc.notification.db.service.SiteNotificationDbService;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailQueuePoller implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(EmailQueuePoller.class);
    public EmailQueue getQueue() {
		return queue;
	}

	public ExecutorService getPool() {
		return pool;
	}

	private EmailQueue queue;
    private ExecutorService pool;
    private NotificationDbService notificationService;
    private SendMailCommunication mailService;
    private SiteNotificationDbService siteNotificationService;
    
    
    public EmailQueuePoller(EmailQueue queue, ExecutorService pool, NotificationDbService notificationService, SiteNotificationDbService siteNotificationService, SendMailCommunication mailService) {
        this.queue = queue;
        this.pool = pool;
        this.notificationService = notificationService;
        this.mailService = mailService;
        this.siteNotificationService = siteNotificationService;
    }

    @Override
    public void run() {
        while(true){
        	logger.debug("EmailQueuePoller polling the queue for new emails");

            NotificationEmailDispatcher dispatcher = null;
            try {
                // A database error is logged and treated like an empty queue, so the loop keeps
                // running.
                dispatcher = queue.receive();
            } catch (Exception e) {
                logger.warn("EmailQueuePoller error occured during polling DB", e);
            }
            if (dispatcher == null) {
                //no item read sleep for some time and try again
            	logger.debug("EmailQueuePoller Didn't receive any message from EmailQueue.");
                try {
                    Thread.sleep(queue.getPollerWaitFrequency());
                } catch (InterruptedException e) {
                    //ignore
                }
            }else{

                // submit can block here when all threads are busy and the pool's queue is full,
                // because of the rejection handler set in EmailQueue.init.
                pool.submit(new EmailQueueWorker(queue, dispatcher, notificationService,siteNotificationService, mailService));
                logger.debug(String.format("EmailQueuePoller Got message from EmailQueue and submitted to the pool. DispatcherId:%s", dispatcher.getId()));
            }
            //give some time for the execution thread to work
            try {
                // Interrupts during either sleep are swallowed, so interrupting this thread does
                // not stop the loop.
                Thread.sleep(queue.getPollerSleepFrequency());
                logger.debug(String.format("EmailQueuePoller Sleeping for %s milliseconds", queue.getPollerSleepFrequency()));
            } catch (InterruptedException e) {
                //ignore
            }

            // The shutdown flag is checked only at the end of a pass, so a message already claimed
            // in that pass has been submitted first.
            if(pool.isShutdown()){
                break;
            }
        }
    }
}

package com.syvitra.ycc.notification.db.bean;

/**
 * User info bean
 */
public class UserInfo {


}

package com.syvitra.common;

/**
 * Stand-in for the user info bean of the maker's commons library, which no registry serves. No
 * member of it is called here.
 */
public class UserInfo {

}

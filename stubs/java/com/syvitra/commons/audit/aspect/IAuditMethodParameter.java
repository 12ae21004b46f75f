package com.syvitra.commons.audit.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the audit annotation of the maker's commons library, which no registry serves.
 * It marks the parameter of an audited save that holds the record.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IAuditMethodParameter {

}

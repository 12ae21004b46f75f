package com.syvitra.commons.audit.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the audit annotation of the maker's commons library, which no registry serves.
 * It only marks a save as audited, with the collection and key fields of the record; the audit
 * aspect that would read it is not part of this stand-in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Audit {

	String collectionName();

	String[] primaryKeyArray();

}

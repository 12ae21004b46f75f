/*
 * Maps to the sequence_gen collection, pairing a sequence name with a Long id. Spring Data uses
 * the field names sequence_name and sequence_id as the stored keys, so renaming the fields changes
 * the mapping.
 */
package com.syvitra.ycc.notification.db.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Sequence generator document
 * 
 *
 */
@Document(collection = "sequence_gen")
public class SequenceGen {
	private String sequence_name;
	private Long sequence_id;

	public String getSequence_name() {
		return sequence_name;
	}

	public void setSequence_name(String sequence_name) {
		this.sequence_name = sequence_name;
	}

	public Long getSequence_id() {
		return sequence_id;
	}

	public void setSequence_id(Long sequence_id) {
		this.sequence_id = sequence_id;
	}

}

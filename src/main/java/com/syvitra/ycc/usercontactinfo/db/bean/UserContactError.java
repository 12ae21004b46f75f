package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;
import java.util.Objects;

/**
 * A row that failed to upload, with its messages
 */
public class UserContactError {

	private Long cobrandId;
	private String email;
	private String environment;
	private List<String> errorMesages;

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public List<String> getErrorMesages() {
		return errorMesages;
	}

	public void setErrorMesages(List<String> errorMesages) {
		this.errorMesages = errorMesages;
	}

	/**
	 * All four fields take part, so rows with the same cobrand, email and environment share one
	 * entry of an error map while no message is set on them yet.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(cobrandId, email, environment, errorMesages);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		UserContactError other = (UserContactError) obj;
		return Objects.equals(cobrandId, other.cobrandId) && Objects.equals(email, other.email)
				&& Objects.equals(environment, other.environment) && Objects.equals(errorMesages, other.errorMesages);
	}

}

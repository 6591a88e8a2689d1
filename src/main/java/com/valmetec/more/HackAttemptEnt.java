package com.valmetec.more;

/**
 * One recorded hack attempt: when it happened, what was entered and where its photo is stored.
 */
public class HackAttemptEnt {

	private String date;
	private String time;
	private String wrongPassword;
	private String photoPath;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWrongPassword() {
		return wrongPassword;
	}

	public void setWrongPassword(String wrongPassword) {
		this.wrongPassword = wrongPassword;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}

package com.galnovel.views.beans;

/**
 * One piece of feedback: the sender's e-mail and the text.
 */
public class FeedbackBean {

	private String email;
	private String content;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

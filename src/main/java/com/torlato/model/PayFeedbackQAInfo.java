/*
 * Question-and-answer pair whose JSON is passed unchanged to BaseModel.
 */
package com.torlato.model;

import org.json.JSONObject;

public class PayFeedbackQAInfo extends BaseModel {
	public String question;
	public String answer;
	public PayFeedbackQAInfo(JSONObject json) {
		super(json);
	}
	

}

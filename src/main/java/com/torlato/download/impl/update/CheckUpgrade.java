package com.torlato.download.impl.update;

import com.torlato.model.BaseModel;

import org.json.JSONObject;

/**
 * The reply of appapi/version/index: the "data" object, whose keys are the field names, and the
 * reply's error code.
 */
public class CheckUpgrade extends BaseModel {
	public boolean isUpgrate;
	public String upgradeUrl;
	public String versionName;
	public int version;
	public String log;

	private int error;

	public CheckUpgrade(JSONObject data, int error) {
		super(data);
		this.error = error;
	}

	public boolean isSuccess() {
		return error == 0;
	}
}

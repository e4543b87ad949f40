/*
 * Fetches the schedule form configuration for one schedule type. It sends the type as the "type"
 * parameter and returns the response parsed into ScheduleSettingData through a Gson TypeToken.
 */
package com.talnodex.schedule.add.api;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.schedule.add.model.ScheduleSettingData;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

/**
 * 表单api
 * 
 */
public class ScheduleSettingApi {

	/**
	 * 读取日程表单配置
	 * 
	 * @param type
	 *            日程类型
	 */
	public HttpResult<ScheduleSettingData> loadScheduleSettings(String type) {
		RequestParamsBuilder builder = new RequestParamsBuilder();
		builder.put("type", type);
		RequestParams params = builder.build();
		// Uses the application's sync client, and the result is returned directly rather than
		// through a callback, so the caller waits for the response.
		return SOSApplication.getInstance().getSyncHttpClient().request(
				Config.getScheduleSettingPageConfigUrl(), params,
				new TypeToken<ScheduleSettingData>() {
				});
	}
}

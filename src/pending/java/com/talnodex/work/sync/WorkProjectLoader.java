/*
 * Fetches the project list for one employee from the server and stores it locally, reporting the
 * outcome through the inherited mHandler. Without a network no request is made and 203 is sent; a
 * failed request gives 201. A received reply goes through ProjectSaveTask via projectDao.runTask,
 * whose returned Message is sent as is: 200 after the projects and the reply id are saved, 202
 * when the server rejects the request.
 */
package com.talnodex.work.sync;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.db.dao.SettingsDao;
import com.talnodex.db.dao.ProjectDao;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.concurrent.Callable;

public class WorkProjectLoader extends BaseLoader {

	private SettingsDao settings = new SettingsDao();
	private ProjectDao projectDao = new ProjectDao();
	
	public WorkProjectLoader(BaseView workProjectListActivity) {
		super(workProjectListActivity);
	}

	public void loadProjects(String empCode){
		if(!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())){
			Message message = new Message();
			message.what = 203;
			this.mHandler.sendMessage(message);
			return;
		}
				
		// isSub is always sent as "0".
		RequestParams params = RequestParamsBuilder.create()
				.put("empCode", (Object) empCode)
				.put("isSub", (Object) "0")
				.build();
		
		httpClient.get(SOSApplication.getAppContext(), Config.getPullProjectUrl(), params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object responseJson, String uniqueId) {
				HttpResponse<List<ProjectEntity>> response = (HttpResponse<List<ProjectEntity>>)responseJson;
				handleSuccess(response, uniqueId);
			}
			
			protected void handleSuccess(final HttpResponse<List<ProjectEntity>> response, String uniqueId) {
				Message message = projectDao.runTask(new ProjectSaveTask(response));
				mHandler.sendMessage(message);
			}
			
			@Override
			protected void onFailure(int statusCode, boolean fromCache, String lastModified) {
				Message message = new Message();
				message.what = 201;
				mHandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Stores the reply id under the "PROJECT" setting; an empty or null id becomes 0, and a
	 * non-numeric one makes Long.parseLong throw NumberFormatException.
	 */
	private void saveProjectId(String id) {
		if (TextUtils.isEmpty(id)) {
			id = "0";
		}
		settings.saveLong("PROJECT", Long.parseLong(id));
	}
	
	class ProjectSaveTask implements Callable {

		private HttpResponse<List<ProjectEntity>> response;
		
		public ProjectSaveTask(HttpResponse<List<ProjectEntity>> response) {
			this.response = response;
		}

		@Override
		public Message call() throws Exception {
			return buildMessage();
		}
		
		/**
		 * Each project is saved before the id, so message 200 is built only after every save has
		 * completed; on rejection nothing is stored and only 202 is returned.
		 */
		public Message buildMessage(){
			Message message = new Message();
			if (response.isSuccess()) {
				List<ProjectEntity> projects = response.getData();
				for (ProjectEntity project : projects) {
					projectDao.save(project);
				}

				saveProjectId(response.getId());

				message.what = 200;
			} else {
				message.what = 202;
			}
			return message;
		}
	}
}

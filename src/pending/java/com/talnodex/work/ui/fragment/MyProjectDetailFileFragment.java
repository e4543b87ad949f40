/*
 * Shows a project's files in a grid and relays alerts and progress to its host, which it casts to
 * ProjectInfoDetailActivity. The project comes from the "project" argument; onActivityCreated
 * creates the presenter and adapter, starts the load and registers for EventBus events. Replies
 * come through uiHandler: 50 replaces the list, 40 puts uploaded files in front, and the other
 * handled codes show alerts. Tapping a .jpg or .png opens MyProjectShowImageActivity, which gets
 * the list through its static fileList field; deletions it reports and rename events are applied
 * to the list in place.
 */
package com.talnodex.work.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.db.entity.Project;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.work.entity.ProjectFile;
import com.talnodex.work.logic.FileUpdateEvent;
import com.talnodex.work.logic.ProjectFilePresenter;
import com.talnodex.work.ui.adapter.FileGridAdapter;
import com.talnodex.work.ui.activity.MyProjectShowImageActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：项目详情中文档列表Fragment
 */
public class MyProjectDetailFileFragment extends BaseFragment {
	private GridView fileGridView;
	private FileGridAdapter fileAdapter;
	private Project project;
	/**
	 * The adapter and MyProjectShowImageActivity.fileList hold this list; case 50 replaces the
	 * reference with the loaded list and hands that to the adapter.
	 */
	private List<ProjectFile> files = new ArrayList<>();
	private ProjectFilePresenter filePresenter;
	
	@Override
	public void handleMessage(Message msg) {
		// Any reply ends the pending request, so the progress dialog is closed first.
		this.dismissProgress();
		switch (msg.what) {
		case 50:
			files = (List<ProjectFile>)msg.obj;
			fileAdapter.setData(files);
   			fileAdapter.notifyDataSetChanged();
			break;
		case 51:
			showAlert(StringResolver.getString(R.string.tishi),
					StringResolver.getString(R.string.laquwenjianshibai_),StringResolver.getString(R.string.queding), false);
    		break;
    	case 40:
			List<ProjectFile> uploadFiles = (List<ProjectFile>)msg.obj;
			// Uploaded files go in front, e.g. existing [a, b] plus uploaded [c] gives [c, a, b].
			files.addAll(0, uploadFiles);
			fileAdapter.setData(files);
   			fileAdapter.notifyDataSetChanged();
			break;
		case 41:
			showAlert(StringResolver.getString(R.string.tishi),
					StringResolver.getString(R.string.shangchuanshibai_1),StringResolver.getString(R.string.queding), false);
    		break;
    	case 52:
		case 42:
			showAlert(StringResolver.getString(R.string.tishi),
					StringResolver.getString(R.string.wangluoxinhaocha_qingshaohouzai),StringResolver.getString(R.string.queding), false);
    		break;
		case 2:
			showAlert(StringResolver.getString(R.string.tishi),
					StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang),StringResolver.getString(R.string.queding), false);
    		break;
		default:
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needs an arguments bundle; a missing "project" leaves project null, and initFileList
		// then skips loading.
		project = (Project) getArguments().getSerializable("project");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_project_file, null);
        initViews(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initFileList();
		// Registration comes after the adapter exists, because rename events call fileAdapter.
		EventBus.getDefault().register(this);
	}

	/**
	 * Description: 初始化文件列表
	 * void
	 */
	public void initFileList(){
		filePresenter = new ProjectFilePresenter(uiHandler);
		fileAdapter = new FileGridAdapter(activity);
		fileAdapter.setData(files);
		fileGridView.setAdapter(fileAdapter);
		fileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// position indexes files directly; only URLs ending exactly in ".jpg" or ".png"
				// open the image viewer.
				if(isNonImageFile(files, position)){
					ToastUtil.show(activity, "手机端暂不支持查看此类型文件\n" +
							"工程师正在极速开发中\n" +"当前请在PC端预览和下载");
				}else{
					// The viewer reads the list from this static field rather than from the
					// intent; onDestroy sets it back to null.
					MyProjectShowImageActivity.fileList = files;
					Intent intent = new Intent(activity, MyProjectShowImageActivity.class);
					intent.putExtra("myproject_intent_project", project);
					intent.putExtra("pager_position", position);
					// 进入浏览大图页面  requestCode = 18
					startActivityForResult(intent, 18);
				}
			}
			
		});

		showProgress(StringResolver.getString(R.string.zhengzaitongbuwenjian___));
		if(project != null){
			filePresenter.loadFiles(project);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 从浏览大图页面返回
		case 18:
			// Result code 3 carries the URLs deleted in the viewer under "delete_img_urls".
			switch (resultCode) {
			// 进行删除操作,并更新主界面文件夹列表
			case 3:
				if(data != null){
					removeDeletedFiles(data.getExtras().getStringArray("delete_img_urls"));
				}
				break;
			default:
				break;
			}
			break;
		case 100:
			if(data != null){
				// The chosen paths arrive under "all_path" and are uploaded for this project; the
				// outcome returns through handleMessage.
				String[] paths = data.getExtras().getStringArray("all_path");
				showProgress(getString(R.string.uploading_files));
				filePresenter.uploadFiles(project, paths);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Description:用于处理浏览大图界面删除文件后主界面的文件列表
	 * @param args void
	 */
	private void removeDeletedFiles(String[] args){
		if(args != null){
			if(!(args == null || args.length == 0)){
				// 删除文件对象列表的内容
				for (int i = files.size() - 1 ; i >= 0; i-- ) {
					ProjectFile tmp = files.get(i);
					for (int j = 0; j < args.length; j++) {
						if(args[j].equals(tmp.getUrl())){
							files.remove(tmp);
						}
					}
				}
				// 刷新list
				fileAdapter.setData(files);
				fileAdapter.notifyDataSetChanged();
			}
		}
	}

	public void initViews(View v) {
		fileGridView = (GridView)v.findViewById(R.id.project_file_gridView);
	}
	
	/**
	 * Description:处理重命名文件消息
	 * @param event 重命名事件
	 */
	public void onEventMainThread(FileUpdateEvent event){
		String oldUrl = event.getUrl();
		String newName = event.getNewName();
		// Only the first file whose URL matches is renamed.
		for(ProjectFile file : files){
			if(oldUrl.equals(file.getUrl())){
				file.setName(newName);
				break;
			}
		}
		fileAdapter.setData(files);
		fileAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(MyProjectShowImageActivity.fileList != null){
			MyProjectShowImageActivity.fileList = null;
		}
		// 反注册
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 对activity中showAlert的封装
	 * @param title 标题
	 * @param lable 提示语
	 * @param leftButText 按钮文字
	 * @param flag 是否finish()
	 */
	private void showAlert(String title, String lable,String leftButText,final boolean flag) {
		((ProjectInfoDetailActivity)activity).showAlert(title, lable, leftButText, flag);
	 }
	
	public void showProgress(String message) {
		((ProjectInfoDetailActivity)activity).showProgress(message);
	}

	public void dismissProgress() {
		if(isProgressShowing()) {
			 ((ProjectInfoDetailActivity)activity).dismissProgress();
		}
	}
	
	public boolean isProgressShowing() {
		return ((ProjectInfoDetailActivity)activity).isProgressShowing();
	}
	
	/**
	 * Compares the URL suffix case-sensitively, so a ".JPG" file counts as non-image.
	 */
	private boolean isNonImageFile(List<ProjectFile> args, int position){
		ProjectFile tmp = args.get(position);
		return !(tmp.getUrl().endsWith(".jpg") || tmp.getUrl().endsWith(".png"));
	}
}

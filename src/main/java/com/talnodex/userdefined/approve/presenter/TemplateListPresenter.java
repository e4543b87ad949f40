/*
 * Loads the list of templates shown in a template picker, in one of two modes. Mode 0 with type
 * "examine" searches examine templates by name; mode 1 fetches templates of the given templateType
 * and puts an "all" entry with an empty id at the top. Any other combination returns without a
 * request. The view is put into loading state before the request, and each outcome ends with
 * hideLoading.
 */
package com.talnodex.userdefined.approve.presenter;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.TemplateListView;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TemplateListPresenter extends MvpPresenter<TemplateListView> {
    private int mode;
    private String templateType;

    public TemplateListPresenter(TemplateListView view, int mode, String templateType) {
        attach(view);
        this.mode = mode;
        this.templateType = templateType;
    }

    public void loadList(final String name) {
        // Guard: only mode 1, or mode 0 with "examine", goes on; otherwise nothing is shown, not
        // even the loading state.
        if (mode != 1 && !(mode == 0 && "examine".equals(templateType))) {
            return;
        }
        getView().showLoading();
        if (mode == 0) {
            if ("examine".equals(templateType)) {
                RequestParams params = RequestParamsBuilder
                        .newInstance()
                        .put("searchName", name)
                        .build();
                SOSApplication.getInstance().getHttpClient().post(Config.getExamineTemplateQueryUrl(), params, new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object o, String s) {
                        // Unchecked cast: the handler is expected to hand back an HttpResponse
                        // holding a list of TemplateEntity.
                        handleResponse((HttpResponse<List<TemplateEntity>>) o, s);
                    }

                    protected void handleResponse(final HttpResponse<List<TemplateEntity>> response, String desc) {
                        // Success and server-error results are both posted to the main thread
                        // before touching the view.
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    List<TemplateEntity> data = response.getData();
                                    getView().showTemplates(data);
                                } else {
                                    getView().showToast("获取列表失败:" + response.getMessage());
                                }
                                getView().hideLoading();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean networkSuccess, String desc) {
                        getView().showToast("获取列表失败,请检查网络");
                        getView().hideLoading();
                    }
                });
            }
        } else if (mode == 1) {
            // In this mode the search name is not sent; only templateType selects the list.
            RequestParams params = RequestParamsBuilder
                    .newInstance()
                    .put("templateType", templateType)
                    .build();
            SOSApplication.getInstance().getHttpClient().post(Config.getTemplatesByFieldTypeUrl(), params, new JsonResponseHandler() {
                @Override
                protected void onSuccess(Object o, String s) {
                    handleResponse((HttpResponse<List<TemplateEntity>>) o, s);
                }

                protected void handleResponse(final HttpResponse<List<TemplateEntity>> response, String desc) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccess()) {
                                List<TemplateEntity> data = response.getData();
                                // 非空列表时在首位插入“全部”选项
                                if (!CollectionUtils.isEmpty(data)) {
                                    TemplateEntity entity = new TemplateEntity();
                                    entity.setId("");
                                    entity.setName(StringResolver.getString(R.string.quanbu));
                                    // Inserts into the list taken from the response, so that list
                                    // must be modifiable.
                                    data.add(0, entity);
                                }
                                getView().showTemplates(data);
                            } else {
                                getView().showToast("获取列表失败:" + response.getMessage());
                            }
                            getView().hideLoading();
                        }
                    });
                }

                @Override
                protected void onFailure(int statusCode, boolean networkSuccess, String desc) {
                    getView().showToast("获取列表失败,请检查网络");
                    getView().hideLoading();
                }
            });
        }
    }
}

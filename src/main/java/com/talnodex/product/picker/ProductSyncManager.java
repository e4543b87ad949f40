/*
 * Fetches products changed since the last sync and applies them to the local product table.
 * syncProducts posts the stored timestamp to the sync URL. The response callback then runs
 * SyncResultTask through productDb.callInTransaction and passes the Message it returns to
 * mHandler. A product with status "3" or "4" is deleted, and any other product with a non-empty
 * status is saved. The new timestamp is stored under "PRODUCT_TB" only after a non-empty
 * successful response has been processed. That Message has what 123 after processing and 125 when
 * there was nothing to apply; a transport failure sends 124 instead.
 */
package com.talnodex.product.picker;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.dao.SettingsDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.entity.SettingEntity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductSyncManager extends BaseLoader {
    /**
     * Holds the sync timestamp under the key "PRODUCT_TB". getLastUpdateTime reads it and
     * saveLastUpdateTime writes it.
     */
    private SettingsDao settingsDao = new SettingsDao();
    private ProductDao productDb = new ProductDao();

    public ProductSyncManager(BaseView baseView) {
        super(baseView);
    }

    public void syncProducts() {
        AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();
        // On the first sync no setting exists yet, so an empty string is sent.
        requestParamsBuilder.put("lastUpdateTime", getLastUpdateTime());
        client.post(SOSApplication.getAppContext(),
                Config.getSyncProductUrl(),
                requestParamsBuilder.build(),
                new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object response, String rawJson) {

                        // Unchecked cast: it relies on JsonResponseHandler having parsed the body
                        // into an HttpResponse that wraps a product list.
                        handleResponse((HttpResponse<List<ProductEntity>>) response, rawJson);

                    }


                    protected void handleResponse(HttpResponse<List<ProductEntity>> returnProducts, String msg) {

                        Callable<Message> c = new SyncResultTask(returnProducts);
                        // Every delete and save for the batch goes through callInTransaction, and
                        // the Message the task builds becomes the result sent to the view handler.
                        Message msgSave = productDb.callInTransaction(c);

                        //反馈处理结果
                        mHandler.sendMessage(msgSave);
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean tokenExpired, String errorMsg) {
                        // Neither the product table nor the stored timestamp is touched, so the
                        // next sync sends the same timestamp again.
                        Message msgWhat = new Message();
                        msgWhat.what = 124;
                        mHandler.sendMessage(msgWhat);
                    }

                }
        );

    }

    /**
     * Raw Callable whose result is the outcome Message. It must run inside the transaction started
     * in handleResponse.
     */
    class SyncResultTask implements Callable {
        private HttpResponse<List<ProductEntity>> response;

        public SyncResultTask(HttpResponse<List<ProductEntity>> response) {
            this.response = response;
        }

        @Override
        public Object call() throws Exception {
            return processResponse();
        }

        public Message processResponse() throws Exception {
            System.out.println("SyncProductManager,SyncProductManager,SyncProductManager,SyncProductManager");
            Message resultMsg = new Message();
            // The default code 125 is returned for a null, unsuccessful or empty response. In
            // those cases the timestamp is not updated.
            resultMsg.what = 125;

            if (null == response) {
                return resultMsg;
            }

            if (!response.isSuccess()) {
                return resultMsg;
            }

            List<ProductEntity> products = response.getData();
            if (CollectionUtils.isEmpty(products)) {
                return resultMsg;
            }

            Iterator<ProductEntity> iter = products.iterator();
            while (iter.hasNext()) {
                ProductEntity product = iter.next();
                if (null == product) {
                    continue;
                }

                // 状态为 3 或 4 的产品从本地删除，其余保存
                String status = product.getStatus();
                // A product with an empty status is neither saved nor deleted, and it stays in the
                // response list.
                if (TextUtils.isEmpty(status)) {
                    continue;
                }

                if ("3".equals(status) || "4".equals(status)) {
                    // Deleted products are also removed from the response's own data list, so
                    // afterwards that list holds only the products that were not deleted.
                    iter.remove();
                    productDb.deleteById(product.getId());
                } else {
                    productDb.saveOrUpdate(product);
                }
            }
            // This is reached whenever the data list was non-empty, even if every entry was
            // skipped as null or empty-status.
            saveLastUpdateTime(response.getLastUpdateTime());

            //发送保存成功消息
            resultMsg.what = 123;
            return resultMsg;
        }


    }

    //保存时间戳
    private void saveLastUpdateTime(String lastUpdateTime) {

        // If the server value is null or not numeric, -1 is stored instead. For example, "abc"
        // makes Long.valueOf throw, and -1 is saved.
        long lastTime = -1;
        try {
            lastTime = Long.valueOf(lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        settingsDao.save("PRODUCT_TB", lastTime);
    }

    private String getLastUpdateTime() {
        // Returns the stored value as a string, or an empty string when no setting exists.
        SettingEntity setting = settingsDao.find("PRODUCT_TB");
        if (setting != null) {
            return setting.getValue();
        } else {
            return "";
        }
    }

}

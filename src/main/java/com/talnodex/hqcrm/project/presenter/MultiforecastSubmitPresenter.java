/*
 * Checks and totals the product forecast rows that the view supplies, reading getItems afresh on
 * each call and holding no state of its own. submit calls onValidated only when validateItems
 * passes. Otherwise validateItems has already shown one toast for the first failing row and
 * stopped.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.project.repo.entity.MultiforecastPd;
import com.talnodex.StringResolver;
import com.talnodex.lib.common.presenter.BasePresenter;

import com.talnodex.mgm.R;

import java.util.List;

public class MultiforecastSubmitPresenter extends BasePresenter<MultiforecastSubmitPresenter.MultiforecastSubmitView>{

    public interface MultiforecastSubmitView {
        void showToast(String msg);
        void onValidated();
        List<MultiforecastPd> getItems();
    }

    /**
     * Sums each item's forecast amount, counting empty text and a lone "." as 0. Example: "100",
     * "" and "2.5" give 102.5. Other non-numeric text throws NumberFormatException.
     */
    public double getTotalForecast() {

        List<MultiforecastPd> items = getView().getItems();

        double result = 0D;

        for (int i = 0; i < items.size(); i++) {
            result += TextUtils.isEmpty(items.get(i).getMoney())
                    || ".".equals(items.get(i).getMoney())
                    ? 0D : Double.valueOf(items.get(i).getMoney());
        }

        return result;
    }

    public void submit(){
        if(validateItems()){
            getView().onValidated();
        }
    }

    /**
     * Each row is checked in this order: a product code is required, price and amount must be both
     * filled or both empty, and the forecast money is required. Example: price "10" with an empty
     * amount fails the third check and shows R.string.qingtianxieshuliang, and later rows are
     * never looked at. An empty list passes.
     */
    private boolean validateItems() {

        List<MultiforecastPd> items = getView().getItems();

        for (MultiforecastPd item : items) {
            if(TextUtils.isEmpty(item.getProductCode())){
                getView().showToast(StringResolver.getString(R.string.qingxuanzechanpin));
                return false;
            }

            if(TextUtils.isEmpty(item.getPrice()) && !TextUtils.isEmpty(item.getAmount())){
                getView().showToast(StringResolver.getString(R.string.qingtianxiedanjia));
                return false;
            }

            if(!TextUtils.isEmpty(item.getPrice()) && TextUtils.isEmpty(item.getAmount())){
                getView().showToast(StringResolver.getString(R.string.qingtianxieshuliang));
                return false;
            }

            if(TextUtils.isEmpty(item.getMoney())){
                getView().showToast(StringResolver.getString(R.string.qingtianxieyucejine));
                return false;
            }
        }
        return true;
    }
}

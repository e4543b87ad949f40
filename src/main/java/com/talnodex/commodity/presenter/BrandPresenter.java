/*
 * Configures the shared list presenter with three texts resolved from string resources and plain
 * TitledImpl entries. onResume, onSave and editItem have empty bodies, so resuming, saving and
 * editing change nothing here.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.StringResolver;
import com.talnodex.commodity.contract.AttributeListView;
import com.talnodex.commodity.spec.Titled;
import com.talnodex.commodity.spec.TitledImpl;
import com.talnodex.mgm.R;

public class BrandPresenter extends AttributeListPresenterBase {
    public BrandPresenter(AttributeListView view) {
        super(view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSave() {

    }

    /**
     * Read by the base refresh on the main thread and passed as the first argument of
     * setTitleTexts.
     */
    @Override
    public String getTitleText() {
        return StringResolver.resolve(R.string.shangpinpinpai);
    }

    @Override
    public String getNameLabel() {
        return StringResolver.resolve(R.string.pinpaimingcheng);
    }

    @Override
    public String getAddLabel() {
        return StringResolver.resolve(R.string.tianjiapinpai);
    }

    @Override
    public void editItem(Titled unit) {

    }

    @Override
    public Titled createItem() {
        return new TitledImpl();
    }
}

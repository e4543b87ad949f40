/*
 * Builds SKU items from one to three spec groups: every combination of group values becomes one
 * item, with consecutive codes derived from a start code. Generated items matching earlier chosen
 * SKUs can be marked as selected before they are shown. Generation runs on a background executor,
 * and the result is posted back to the main thread. Name, specs and selections are stored in
 * fields before each run, and the background task reads them from those fields.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commodity.contract.SkuView;
import com.talnodex.commodity.contract.SkuView.SkuPresenter;
import com.talnodex.commodity.spec.CommodityItem;
import com.talnodex.commodity.spec.CommodityItemImpl;
import com.talnodex.commodity.spec.CommodityNorm;
import com.talnodex.commodity.spec.CommodityNormImpl;
import com.talnodex.commodity.spec.NormGroup;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class SkuPresenterImpl extends MvpPresenter<SkuView> implements SkuPresenter {
    ArrayList<NormGroup> specs;
    String name;
    ArrayList<CommodityItem> selectedSkus;
    /**
     * Replaced by each background run and handed to showSkus; it is null when the spec count is
     * outside one to three.
     */
    ArrayList<CommodityItem> generatedSkus;

    public SkuPresenterImpl(SkuView view) {
        attach(view);
    }

    @Override
    public void setName(String name) {
        // Only stores the name and shows a single new item whose code is the name; no list is
        // regenerated.
        this.name = name;
        CommodityItem sku = new CommodityItemImpl();
        sku.setCode(name);
        getView().showSku(sku);
    }

    @Override
    public void loadSpecs(String name, ArrayList<NormGroup> specs) {
        this.name = name;
        this.specs = specs;

        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The name serves as the start code, so it must be one prefix character followed
                // by digits, as nextSkuCode requires.
                generatedSkus = generateSkus(SkuPresenterImpl.this.specs, SkuPresenterImpl.this.name);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSkus(generatedSkus);
                    }
                });
            }
        });
    }

    @Override
    public void loadSkus(String name, ArrayList<NormGroup> specs, ArrayList<CommodityItem> skus) {
        this.name = name;
        this.specs = specs;
        this.selectedSkus = skus;

        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                generatedSkus = generateSkus(SkuPresenterImpl.this.specs, SkuPresenterImpl.this.name);//生成可选Sku并做好code
                // Runs on the background thread before posting, so items are already marked
                // selected when the view receives the list.
                markSelectedSkus(generatedSkus, selectedSkus);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSkus(generatedSkus);
                    }
                });
            }
        });
    }

    /**
     * Sets selected on every generated item whose norm text, built with an empty argument, equals
     * that of some chosen item. Chosen items are consumed from a copy, so the caller's list is not
     * modified.
     */
    private void markSelectedSkus(ArrayList<CommodityItem> all, ArrayList<CommodityItem> selected) {
        if (all == null || CollectionUtils.isEmpty(selected)) {
            return;
        }

        ArrayList<CommodityItem> marks = new ArrayList<>();
        marks.addAll(selected);

        String code = null;

        // Each pass scans all from the start; after a match it continues with the next code, and
        // an unmatched code restarts the scan. E.g. chosen [B, A] with all [A, B, C]: pass one
        // matches B at index 1, pass two matches A at index 0.
        do {
            if (code == null) {
                code = marks.get(0).getNormText("");
            }

            boolean matched = false;
            for (int i = 0; i < all.size(); i++) {
                CommodityItem sku = all.get(i);
                if (sku.getNormText("").equals(code)) {
                    marks.remove(0);
                    if (marks.size() > 0) {
                        code = marks.get(0).getNormText("");
                    } else {
                        code = null;
                    }
                    sku.setSelected(true);
                    matched = true;
                }
                // Stops the scan once every chosen item has been matched.
                if (code == null) {
                    break;
                }
            }

            // a selected sku without any generated counterpart is skipped
            if (!matched) {
                marks.remove(0);
                code = null;
            }
        } while (marks.size() > 0);
    }

    /**
     * Keeps the first character as a prefix and adds offset to the rest parsed as a long: "A100"
     * with offset 2 gives "A102". Leading zeros are not kept ("A007" plus 1 gives "A8"), and a
     * rest that is empty or not a number throws NumberFormatException.
     */
    private String nextSkuCode(String current, int offset) {
        String prefix = current.substring(0, 1);
        String currentCode = current.substring(1);
        return prefix + (Long.valueOf(currentCode) + offset);
    }

    /**
     * Zero or more than three groups give null, which loadSpecs still passes to showSkus.
     */
    private ArrayList<CommodityItem> generateSkus(ArrayList<NormGroup> specs, String startCode) {
        if (specs.size() == 1) {
            return generateSkusForSpec(specs.get(0), startCode);
        } else if (specs.size() == 2) {
            return generateSkusForTwoSpecs(specs.get(0), specs.get(1), startCode);
        } else if (specs.size() == 3) {
            return generateSkusForThreeSpecs(specs.get(0), specs.get(1), specs.get(2), startCode);
        } else {
            return null;
        }
    }

    private ArrayList<CommodityItem> generateSkusForSpec(NormGroup first, String startCode) {
        ArrayList<CommodityItem> skus = new ArrayList<>();
        for (int i = 0; i < first.getCount(); i++) {
            CommodityNorm firstNorm = new CommodityNormImpl();
            firstNorm.setName(first.getGroupName());
            firstNorm.setValue(first.getItem(i));

            CommodityItem sku = new CommodityItemImpl();
            sku.addNorm(firstNorm);
            sku.setCode(nextSkuCode(startCode, i));

            skus.add(sku);
        }

        return skus;
    }

    private ArrayList<CommodityItem> generateSkusForTwoSpecs(NormGroup first, NormGroup second, String startCode) {
        ArrayList<CommodityItem> skus = new ArrayList<>();
        int index = 0;
        // The index counter runs across both loops, giving codes in first-group-major order: 2
        // first values and 3 second values make 6 items with offsets 0 to 5, and each row shares
        // one firstNorm instance.
        for (int i = 0; i < first.getCount(); i++) {
            CommodityNorm firstNorm = new CommodityNormImpl();
            firstNorm.setName(first.getGroupName());
            firstNorm.setValue(first.getItem(i));

            for (int j = 0; j < second.getCount(); j++, index++) {
                CommodityNorm secondNorm = new CommodityNormImpl();
                secondNorm.setName(second.getGroupName());
                secondNorm.setValue(second.getItem(j));

                CommodityItem sku = new CommodityItemImpl();
                sku.addNorm(firstNorm);
                sku.addNorm(secondNorm);
                sku.setCode(nextSkuCode(startCode, index));

                skus.add(sku);
            }
        }

        return skus;
    }

    private ArrayList<CommodityItem> generateSkusForThreeSpecs(NormGroup first, NormGroup second, NormGroup third, String startCode) {
        ArrayList<CommodityItem> skus = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < first.getCount(); i++) {
            CommodityNorm firstNorm = new CommodityNormImpl();
            firstNorm.setName(first.getGroupName());
            firstNorm.setValue(first.getItem(i));

            for (int j = 0; j < second.getCount(); j++) {
                CommodityNorm secondNorm = new CommodityNormImpl();
                secondNorm.setName(second.getGroupName());
                secondNorm.setValue(second.getItem(j));

                // index advances only in the innermost loop, so the item count is the product of
                // the three counts: 2, 2 and 3 values give 12 items with offsets 0 to 11.
                for (int k = 0; k < third.getCount(); k++, index++) {
                    CommodityNorm thirdNorm = new CommodityNormImpl();
                    thirdNorm.setName(third.getGroupName());
                    thirdNorm.setValue(third.getItem(k));

                    CommodityItem sku = new CommodityItemImpl();
                    sku.addNorm(firstNorm);
                    sku.addNorm(secondNorm);
                    sku.addNorm(thirdNorm);
                    sku.setCode(nextSkuCode(startCode, index));

                    skus.add(sku);
                }
            }
        }

        return skus;
    }
}

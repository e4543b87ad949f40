/*
 * Gives callers one entry point for contract data. List and keyword queries go straight to
 * ContractRemoteApi and return its page, or null when the call fails. Option lists are fetched
 * from the server in load(), stored in ContractOptionsCache, and later read back through
 * loadOptions().
 */
package com.talnodex.hqcrm.contract2.data;

import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.contract2.model.ContractPage;
import com.talnodex.plugin.template.TemplateLoader;

import java.util.List;

/**
 * 合同数据管理器，屏蔽远程数据和本地数据的获取逻辑。
 */
public class ContractDataManager implements TemplateLoader {

    private ContractRemoteApi remoteApi = new ContractRemoteApi();
    private ContractOptionsCache optionsCache = new ContractOptionsCache();

    public ContractPage queryContracts(int pageNo, int pageSize, String order, BizQueryParams filter) {
        return remoteApi.queryContracts(pageNo, pageSize, order, filter);
    }

    public ContractPage searchContracts(int pageNo, int pageSize, String searchValue) {
        return remoteApi.searchContracts(pageNo, pageSize, searchValue);
    }

    /**
     * 从本地缓存中加载选项数据
     */
    public List<CustomOption2> loadOptions() {
        return optionsCache.loadOptions();
    }

    @Override
    public void load() {
        // 从服务端读取选项并缓存到本地
        List<CustomOption2> options = remoteApi.loadSelectOptions();
        // saveOptions skips null, so a failed fetch leaves the options cached earlier in place.
        optionsCache.saveOptions(options);
    }
}

/*
 * Static builders for the clue module's endpoint URLs: each method appends a fixed ".do" path to
 * CrmUrls.crmBaseUrl(). The base is read again on every call, so clueListUrl() yields whatever
 * base is current plus "clue/list.do".
 */
package com.talnodex.hqcrm.clue.api;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

/**
 * Holds no state; the paths fall under clue/, cluePool/, clueEmpRef/ and clueFollow/, and
 * ClueApiImpl pairs them with its request parameters.
 */
public class ClueApiUrls {

    /**
     * 搜索线索列表
     */

    public static String clueListUrl() {
        return CrmUrls.crmBaseUrl() + "clue/list.do";
    }

    /**
     * 分页模糊查询线索列表
     */

    public static String clueListByNameUrl() {
        return CrmUrls.crmBaseUrl() + "clue/listByName.do";
    }

    /**
     * 查询线索池列表
     */

    public static String cluePoolListByUserUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listCluePoolByUser.do";
    }

    /**
     * 查询当前用户适用的线索池列表
     */

    public static String cluePoolListByFitUserUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listCluePoolByFitUser.do";
    }

    /**
     * 查询企业所有线索池列表
     */

    public static String cluePoolListByEntCodeUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listCluePoolByEntCode.do";
    }

    /**
     * 根据人员查询对应线索池
     */

    public static String cluePoolListByEmployeeUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listCluePoolByEmployee.do";
    }

    /**
     * 线索查询
     */

    public static String clueListFromPoolUrl() {
        return CrmUrls.crmBaseUrl() + "clue/listFromPool.do";
    }

    /**
     * 线索分页模糊查询
     */

    public static String clueListByNameFromPoolUrl() {
        return CrmUrls.crmBaseUrl() + "clue/listByNameFromPool.do";
    }

    /**
     * 线索-动态查询
     */

    public static String clueDynamicListUrl() {
        return CrmUrls.crmBaseUrl() + "clue/dynamic/list.do";
    }

    /**
     * 新增跟进人员
     */

    public static String followUpEmployeeUrl() {
        // ClueApiImpl.getClueSummary sends only additions here, while the Update variant below
        // also takes removals.
        return CrmUrls.crmBaseUrl() + "clueEmpRef/followUpEmployee.do";
    }

    /**
     * 更新跟进人员
     */

    public static String followUpEmployeeUpdateUrl() {
        return CrmUrls.crmBaseUrl() + "clueEmpRef/followUpEmployeeUpdate.do";
    }

    /**
     * 添加跟进
     */
    public static String addTrackUrl() {
        return CrmUrls.crmBaseUrl() + "clueFollow/addTrack.do";
    }


    /**
     * 获取线索历史
     */
    public static String clueHistoryUrl(){
        return CrmUrls.crmBaseUrl() + "clue/getHistory.do";
    }

    /**
     *  删除线索
     */
    public static String deleteClueUrl(){
        return CrmUrls.crmBaseUrl() + "clue/delete.do";
    }

    /**
     *  关联线索池
     */
    public static String relationCluePoolUrl(){
        return CrmUrls.crmBaseUrl() + "clue/relationCluePool.do";
    }

    /**
     *  线索转客户
     */
    public static String convertToCustomerUrl() {
        return CrmUrls.crmBaseUrl() + "clue/convertToCustomer.do";
    }

    /**
     * 回收线索
     */
    public static String recoverClueUrl(){
        // ClueApiImpl.transferClue posts its ids, cluePoolId and empCode to this path.
        return CrmUrls.crmBaseUrl() + "clue/recoverClue.do";
    }

    /**
     * 获取线索跟进记录
     */
    public static String clueFollowGetUrl() {
        // Used by ClueApiImpl.getClueById, which decodes the reply as a ClueRecord.
        return CrmUrls.crmBaseUrl() + "clueFollow/get.do";
    }
}

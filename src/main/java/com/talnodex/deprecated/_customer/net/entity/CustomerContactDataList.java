package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.result.BaseStandardResult;
import com.talnodex.db.entity.ContactCard;

import java.util.List;

/**
 * 客户联系人信息数据列表实体类
 */
public class CustomerContactDataList extends BaseStandardResult<List<ContactCard>> {

}

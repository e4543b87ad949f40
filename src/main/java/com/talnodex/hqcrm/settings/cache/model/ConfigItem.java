/*
 * One entry of a configuration list: a key/value pair that choice dialogs also see as code and
 * label, carrying a soft-delete flag, an index, a status and a type.
 */
package com.talnodex.hqcrm.settings.cache.model;

import com.talnodex.hqcrm.crmcommon.dlg.ChoiceItem;

import java.io.Serializable;

public class ConfigItem implements ChoiceItem, Serializable {
	private int status;
	private int type;
	private String key;
	private String value;
	/**
	 * Only the value 1 means soft-deleted; isDeleted and the cache's deleted-item filter both test
	 * for exactly 1, and setDeleted writes only 1 or 0.
	 */
	private int isDeleted;
	private int index;


	public ConfigItem(){

	}

	public ConfigItem(String key , String value){
		this.key = key;
		this.value = value;
	}

	public ConfigItem(String key, String value, int deletedFlag, int index) {
		this.key = key;
		this.value = value;
		this.isDeleted = deletedFlag;
		this.index = index;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getDeletedFlag() {
		return isDeleted;
	}

	public void setDeletedFlag(int deletedFlag) {
		this.isDeleted = deletedFlag;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDeleted(boolean delete) {
		setDeletedFlag(delete ? 1 : 0);
	}

	public boolean isDeleted() {
		return 1 == isDeleted;
	}

	@Override
	public String getLabel() {
		return getValue();
	}

	@Override
	public String getCode() {
		return getKey();
	}

	public int getType() {
		return type;
	}

	public boolean isTypeOne(){
		return type == 1;
	}


	/**
	 * The key is the current epoch milliseconds as a decimal string and the type is 1, with the
	 * value left null; two items created in the same millisecond get the same key.
	 */
	public static ConfigItem createTimestampItem(){
		ConfigItem item = new ConfigItem();
		item.key = Long.toString(System.currentTimeMillis());
		item.type = 1;
		return item;
	}
}

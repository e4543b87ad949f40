/*
 * Carries one optional contact record of string fields, read through getters. isValid always
 * returns true, so an absent contact is not rejected here.
 */
package com.talnodex.plugin.jsbridge.param;

/**
 * 描述:联系人选择参数
 */
public class ContactPickerParams extends ParamBase{

	private Contact arguments;

	public Contact getArguments() {
		return arguments;
	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * ContactPickerParams.
	 */
	public class Contact {
		private String name;
		private String parentCode;
		private String parentName;
		private String telphone;
		private String title;
		private String email;
		private String code;

		public String getName() {
			return name;
		}

		public String getParentCode() {
			return parentCode;
		}

		public String getParentName() {
			return parentName;
		}

		public String getTelphone() {
			return telphone;
		}

		public String getTitle() {
			return title;
		}

		public String getEmail() {
			return email;
		}

		public String getCode() {
			return code;
		}
	}

	@Override
	public boolean isValid() {
		return true;
	}
}

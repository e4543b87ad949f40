/*
 * Pairs a customer code with an authority flag and a status code, and Authorities wraps a list of
 * these pairs. isAuthorized is true only for authority "1". isInvalidStatus is true for statuses
 * "1", "2" and "21", so "0", "20", null and any unknown code count as valid. Equality and hashing
 * use code alone and tolerate null: two instances that both lack a code are equal and both hash to
 * 0.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import java.util.List;

public class CustomerAuthority {
	/**
	 * 解除状态码，0未解除，1异常解除
	 */
	public static final String CUSTOMER_STATUS_UNDELETED = "0";
	public static final String CUSTOMER_STATUS_DELETED = "1";
    /**
     * 2不存在
     */
    public static final String CUSTOMER_STATUS_UNEXIT = "2";
	public static final String CUSTOMER_STATUS_IN_BLUE_SEA = "20";
    public static final String CUSTOMER_STATUS_DELETED_FROM_BLUE_SEA = "21";

	public static class Authorities {
		/**
		 * Returned as stored by getAuthorities, so it is null if never set.
		 */
		private List<CustomerAuthority> authoritys;

		public List<CustomerAuthority> getAuthorities() {
			return authoritys;
		}

		@Override
		public String toString() {
			return "Authorities{" +
					"authoritys=" + authoritys +
					'}';
		}
	}

    /**
     * 客户码
     */
	private String code;

	private String authority;

	private String status;

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public boolean isInvalidStatus(){
		return CUSTOMER_STATUS_DELETED.equals(status) || CUSTOMER_STATUS_UNEXIT.equals(status) || CUSTOMER_STATUS_DELETED_FROM_BLUE_SEA.equals(status);
	}

	public boolean isAuthorized() {
		return "1".equals(authority);
	}

	@Override
	public String toString() {
		return "CustomerAuthority{" +
				"authority='" + authority + '\'' +
				", status='" + status + '\'' +
				", code='" + code + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof CustomerAuthority && TextUtils.equals(((CustomerAuthority) o).getCode(), getCode());
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
}

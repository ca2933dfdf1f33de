package com.fenvelio.gamestrategy.bean;

/**
 * 分类内容列表请求消息体
 */
public class CategoryAppsReqBody extends Body {

	/**
	 * All fields start null and no setter checks its argument, so a field left unset, such as
	 * pager or searchWord, stays null.
	 */
	private String categoryId;
	private String deviceid;
	private Pager pager;
	private String searchWord;

	/**
	 * @return the categoryId
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * @return the deviceid
	 */
	public String getDeviceid() {
		return deviceid;
	}

	/**
	 * @return the pager
	 */
	public Pager getPager() {
		// The Pager is stored by reference, so changing it after setting also changes this
		// request.
		return pager;
	}

	/**
	 * @return the searchWord
	 */
	public String getSearchWord() {
		return searchWord;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @param deviceid
	 *            the deviceid to set
	 */
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * @param pager
	 *            the pager to set
	 */
	public void setPager(Pager pager) {
		this.pager = pager;
	}

	/**
	 * @param searchWord
	 *            the searchWord to set
	 */
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
}

/*
 * Paging for list requests: which page to fetch and how many items each page holds.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 分页信息
 */
public class Pager {

	private int currentPage;
	private int pageSize;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}

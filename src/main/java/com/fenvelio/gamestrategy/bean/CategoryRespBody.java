/*
 * Response body listing game categories, each an id with the display name that the category grid
 * shows.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 游戏分类列表（响应）
 */
public class CategoryRespBody extends Body {

	private ArrayList<GameCategory> categories;

	public ArrayList<GameCategory> getCategories() {
		return categories;
	}

	public void setCategories(ArrayList<GameCategory> categories) {
		this.categories = categories;
	}
}

/*
 * Response body for one board's guides, with the game's app name sent alongside the list.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 板块攻略列表（响应）
 */
public class GuideListRespBody extends Body {

	private String appName;
	private ArrayList<Guide> guides;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public ArrayList<Guide> getGuides() {
		return guides;
	}

	public void setGuides(ArrayList<Guide> guides) {
		this.guides = guides;
	}
}

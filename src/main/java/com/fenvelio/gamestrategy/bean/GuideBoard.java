/*
 * One guide section with its id, its title and the guides listed under it; the game page response
 * carries a list of these.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 攻略板块
 */
public class GuideBoard {

	private String id;
	private String title;
	private ArrayList<Guide> guides;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Guide> getGuides() {
		return guides;
	}

	public void setGuides(ArrayList<Guide> guides) {
		this.guides = guides;
	}
}

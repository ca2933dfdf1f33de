package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 更新攻略列表（响应）
 */
public class NewGuideRespBody extends Body {

	/**
	 * Each field stays null when not set; callers must null-check games and guides before
	 * iterating.
	 */
	private String downMarketUrl;
	private String downOpenType;
	/**
	 * Both games and guides hold InstalledPkgs, so lookups in them compare entries by pkg only.
	 */
	private ArrayList<InstalledPkgs> games;
	private ArrayList<InstalledPkgs> guides;

	/**
	 * @return the downMarketUrl
	 */
	public String getDownMarketUrl() {
		return downMarketUrl;
	}

	/**
	 * @return the downOpenType
	 */
	public String getDownOpenType() {
		return downOpenType;
	}

	/**
	 * @return the games
	 */
	public ArrayList<InstalledPkgs> getGames() {
		return games;
	}

	/**
	 * @return the guides
	 */
	public ArrayList<InstalledPkgs> getGuides() {
		return guides;
	}

	/**
	 * @param downMarketUrl
	 *            the downMarketUrl to set
	 */
	public void setDownMarketUrl(String downMarketUrl) {
		this.downMarketUrl = downMarketUrl;
	}

	/**
	 * @param downOpenType
	 *            the downOpenType to set
	 */
	public void setDownOpenType(String downOpenType) {
		this.downOpenType = downOpenType;
	}

	/**
	 * @param games
	 *            the games to set
	 */
	public void setGames(ArrayList<InstalledPkgs> games) {
		this.games = games;
	}

	/**
	 * @param guides
	 *            the guides to set
	 */
	public void setGuides(ArrayList<InstalledPkgs> guides) {
		this.guides = guides;
	}
}

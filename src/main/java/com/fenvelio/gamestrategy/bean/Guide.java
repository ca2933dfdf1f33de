package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 攻略bean
 */
public class Guide implements Serializable {
	/**
	 * Fixed at 1 so serialized Guide objects stay readable; changing the value makes previously
	 * serialized Guide data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 游戏包名
	 */
	private String boardid;
	/**
	 * 攻略更新信息
	 */
	private String guideUpdateWord;
	/**
	 * 攻略url
	 */
	private String guideUrl;
	/**
	 * 攻略id
	 */
	private String guideid;
	/**
	 * id
	 */
	private String id;
	/**
	 * 点赞数
	 */
	private int likes;
	/**
	 * 攻略logo
	 */
	private String logoUrl;
	/**
	 * 攻略标题
	 */
	private String title;
	/**
	 * 更新时间
	 */
	private String updateTime;

	/**
	 * @return the boardid
	 */
	public String getBoardid() {
		// Per its field comment, boardid holds the game package name; it, id and guideid are
		// independent strings and no link between them is checked here.
		return boardid;
	}

	/**
	 * @return the guideUpdateWord
	 */
	public String getGuideUpdateWord() {
		return guideUpdateWord;
	}

	/**
	 * @return the guideUrl
	 */
	public String getGuideUrl() {
		return guideUrl;
	}

	/**
	 * @return the guideid
	 */
	public String getGuideid() {
		return guideid;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the likes
	 */
	public int getLikes() {
		// likes is 0 when never set, so 0 cannot tell "no likes" from "no value".
		return likes;
	}

	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		// updateTime is kept as a raw string; nothing here parses or validates its format.
		return updateTime;
	}

	/**
	 * @param boardid
	 *            the boardid to set
	 */
	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	/**
	 * @param guideUpdateWord
	 *            the guideUpdateWord to set
	 */
	public void setGuideUpdateWord(String guideUpdateWord) {
		this.guideUpdateWord = guideUpdateWord;
	}

	/**
	 * @param guideUrl
	 *            the guideUrl to set
	 */
	public void setGuideUrl(String guideUrl) {
		this.guideUrl = guideUrl;
	}

	/**
	 * @param guideid
	 *            the guideid to set
	 */
	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param likes
	 *            the likes to set
	 */
	public void setLikes(int likes) {
		this.likes = likes;
	}

	/**
	 * @param logoUrl
	 *            the logoUrl to set
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}

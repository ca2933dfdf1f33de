package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 安装的apk信息（实体）
 * 
 */

public class InstalledPkgs extends Body implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable only while the field layout stays
	 * compatible; changing the value makes stored data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 游戏名称
	 */
	private String appName;
	/**
	 * 市场地址的url
	 */
	private String downMarketUrl;
	/**
	 * 下载后启动方式
	 */
	private String downOpenType;
	/**
	 * 游戏包名
	 */
	private String downPkg;
	/**
	 * 游戏地址
	 */
	private String downUrl;
	/**
	 * 下载的状态
	 */
	private int flag;
	/**
	 * 游戏id
	 */
	private String gid;
	/**
	 * 安装时间
	 */
	private String installTime;
	/**
	 * 是否下载过
	 */
	private String isdown;
	/**
	 * 游戏的图标url
	 */
	private String logoUrl;
	/**
	 * 市场类型
	 */
	private String marktype;
	/**
	 * 包名
	 */
	private String pkg;
	/**
	 * 包名数据
	 */
	private List<Pkgs> pkgs;
	/**
	 * 游戏地址
	 */
	private String playUrl;
	/**
	 * 游戏评分
	 */
	private float score;
	/**
	 * 应用大小
	 */
	private String size;
	/**
	 * 更新时间
	 */
	private String updateTime;

	/**
	 * Identity is the pkg field alone. Two entries with different names, urls or flags are equal
	 * if pkg matches, so indexOf, contains and remove on lists of these match by package name.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		// Anything that is not an InstalledPkgs, including null, is never equal.
		if (o instanceof InstalledPkgs) {
			InstalledPkgs that = (InstalledPkgs) o;
			// An entry without a package equals only another entry without one.
			result = this.pkg == null ? that.getPkg() == null : this.pkg.equals(that.getPkg());
		}
		return result;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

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
	 * @return the downPkg
	 */
	public String getDownPkg() {
		return downPkg;
	}

	/**
	 * @return the downUrl
	 */
	public String getDownUrl() {
		return downUrl;
	}

	/**
	 * @return the flag
	 */
	public int getFlag() {
		// flag is 0 when never set; its other values are assigned by callers.
		return flag;
	}

	/**
	 * @return the gid
	 */
	public String getGid() {
		return gid;
	}

	/**
	 * @return the installTime
	 */
	public String getInstallTime() {
		return installTime;
	}

	/**
	 * @return the isdown
	 */
	public String getIsdown() {
		return isdown;
	}

	/**
	 * @return the logoUrl
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * @return the marktype
	 */
	public String getMarktype() {
		return marktype;
	}

	/**
	 * @return the pkg
	 */
	public String getPkg() {
		return pkg;
	}

	/**
	 * @return the pkgs
	 */
	public List<Pkgs> getPkgs() {
		// Returns the stored list itself, so callers that modify it change this object.
		return pkgs;
	}

	/**
	 * @return the playUrl
	 */
	public String getPlayUrl() {
		return playUrl;
	}

	/**
	 * @return the score
	 */
	public float getScore() {
		// score is 0.0 when never set.
		return score;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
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
	 * @param downPkg
	 *            the downPkg to set
	 */
	public void setDownPkg(String downPkg) {
		this.downPkg = downPkg;
	}

	/**
	 * @param downUrl
	 *            the downUrl to set
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * @param gid
	 *            the gid to set
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * @param installTime
	 *            the installTime to set
	 */
	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	/**
	 * @param isdown
	 *            the isdown to set
	 */
	public void setIsdown(String isdown) {
		this.isdown = isdown;
	}

	/**
	 * @param logoUrl
	 *            the logoUrl to set
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * @param marktype
	 *            the marktype to set
	 */
	public void setMarktype(String marktype) {
		this.marktype = marktype;
	}

	/**
	 * @param pkg
	 *            the pkg to set
	 */
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	/**
	 * @param pkgs
	 *            the pkgs to set
	 */
	public void setPkgs(List<Pkgs> pkgs) {
		this.pkgs = pkgs;
	}

	/**
	 * @param playUrl
	 *            the playUrl to set
	 */
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}

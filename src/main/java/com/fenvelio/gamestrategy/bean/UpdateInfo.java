package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpdateInfo implements Serializable {
	/**
	 * An explicit serialVersionUID keeps instances serialized under this value readable; changing
	 * it makes stored UpdateInfo objects fail to deserialize.
	 */
	private static final long serialVersionUID = 7549788829907457476L;
	/**
	 * 升级下载按钮文字
	 */
	private String btn;
	/**
	 * 当前版本号
	 */
	private String currentVersion;
	/**
	 * 升级信息描述
	 */
	private String info;
	/**
	 * 引导页logo地址
	 */
	private String leadLogoUrl;
	/**
	 * 是否提示升级
	 */
	private String tip;
	/**
	 * 升级安装包下载地址
	 */
	private String updateUrl;
	/**
	 * 升级版本号
	 */
	private String updateVersion;
	/**
	 * 升级类型
	 */
	private String updatetype;

	/**
	 * @return the btn
	 */
	public String getBtn() {
		return btn;
	}

	/**
	 * @return the currentVersion
	 */
	public String getCurrentVersion() {
		return currentVersion;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * @return the leadLogoUrl
	 */
	public String getLeadLogoUrl() {
		return leadLogoUrl;
	}

	/**
	 * @return the tip
	 */
	public String getTip() {
		// tip is a string flag, not a boolean; this class only stores it and does not limit its
		// values.
		return tip;
	}

	/**
	 * @return the updateUrl
	 */
	public String getUpdateUrl() {
		// updateUrl is stored unchecked; null or empty values pass through.
		return updateUrl;
	}

	/**
	 * @return the updateVersion
	 */
	public String getUpdateVersion() {
		// Version numbers are stored as strings and nothing here compares them, so any ordering
		// between currentVersion and updateVersion is left to the caller.
		return updateVersion;
	}

	/**
	 * @return the updatetype
	 */
	public String getUpdatetype() {
		return updatetype;
	}

	/**
	 * @param btn
	 *            the btn to set
	 */
	public void setBtn(String btn) {
		this.btn = btn;
	}

	/**
	 * @param currentVersion
	 *            the currentVersion to set
	 */
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * @param leadLogoUrl
	 *            the leadLogoUrl to set
	 */
	public void setLeadLogoUrl(String leadLogoUrl) {
		this.leadLogoUrl = leadLogoUrl;
	}

	/**
	 * @param tip
	 *            the tip to set
	 */
	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * @param updateUrl
	 *            the updateUrl to set
	 */
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	/**
	 * @param updateVersion
	 *            the updateVersion to set
	 */
	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	/**
	 * @param updatetype
	 *            the updatetype to set
	 */
	public void setUpdatetype(String updatetype) {
		this.updatetype = updatetype;
	}

}

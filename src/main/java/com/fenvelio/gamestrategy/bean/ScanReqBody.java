/*
 * Request body listing newly found installed packages, sent so the server can tell which of them
 * it knows; it inherits the shared fields of Body.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 扫描请求消息体: 新扫描到的安装包
 */
public class ScanReqBody extends Body {

	private List<InstalledPkgs> installedPkgs;

	public List<InstalledPkgs> getInstalledPkgs() {
		return installedPkgs;
	}

	public void setInstalledPkgs(List<InstalledPkgs> installedPkgs) {
		this.installedPkgs = installedPkgs;
	}
}

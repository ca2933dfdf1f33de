/*
 * Response body carrying the packages the server recognised, reusing the InstalledPkgs type of the
 * request.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 扫描响应消息体: 服务器识别出的游戏
 */
public class ScanRespBody extends Body {

	private List<InstalledPkgs> scanedPkgs;

	public List<InstalledPkgs> getScanedPkgs() {
		return scanedPkgs;
	}

	public void setScanedPkgs(List<InstalledPkgs> scanedPkgs) {
		this.scanedPkgs = scanedPkgs;
	}
}

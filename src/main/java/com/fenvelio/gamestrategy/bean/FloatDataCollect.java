/*
 * Request body from the floating window carrying a game id, a package name and a position given as
 * x and y.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 浮框数据请求体: 游戏id、包名与经纬度
 */
public class FloatDataCollect extends Body {

	private String gid;
	private String pkg;
	/**
	 * x and y are kept as text, so any numeric conversion happens outside this class.
	 */
	private String x;
	private String y;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}

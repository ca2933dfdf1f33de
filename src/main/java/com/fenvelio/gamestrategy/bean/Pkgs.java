package com.fenvelio.gamestrategy.bean;

/**
 * 包名
 */
public class Pkgs {
	/**
	 * 包名
	 */
	private String pkg;

	/**
	 * @return the pkg
	 */
	public String getPkg() {
		// pkg is null until set, and no check is made.
		return pkg;
	}

	/**
	 * @param pkg
	 *            the pkg to set
	 */
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
}

/*
 * Push request body sending the ids of installed games as a list of strings.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 推送请求消息体: 已安装游戏的id
 */
public class PushReqBody extends Body {

	private List<String> gids;

	public List<String> getGids() {
		return gids;
	}

	public void setGids(List<String> gids) {
		this.gids = gids;
	}
}

/*
 * Response body listing nearby players, each one a RoundUserInfo entry.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.List;

/**
 * 附近的玩家响应体
 */
public class NearByUserRespBody extends Body {

	private List<RoundUserInfo> roundUsers;

	public List<RoundUserInfo> getRoundUsers() {
		return roundUsers;
	}

	public void setRoundUsers(List<RoundUserInfo> roundUsers) {
		this.roundUsers = roundUsers;
	}
}

package com.fenvelio.gamestrategy.bean;

/**
 * 报文体基类
 */
public class Body {
}

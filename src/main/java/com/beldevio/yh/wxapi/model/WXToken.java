package com.beldevio.yh.wxapi.model;

/**
 * The WeChat access token of a WeChat login, kept as JSON by PrefsManager. Nothing reads its
 * contents.
 */
public class WXToken {
}

package com.sylarix.app.lic;

/**
 * 授权信息（AppCache.license 的类型）
 */
public class License {

}

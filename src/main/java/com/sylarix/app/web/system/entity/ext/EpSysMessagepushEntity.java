package com.sylarix.app.web.system.entity.ext;

/**
 * 消息推送（其服务接口只以它为类型）
 */
public class EpSysMessagepushEntity {

}

package com.sylarix.app.web.system.entity.ext;

/**
 * 文件管理（其服务接口只以它为类型）
 */
public class EpSysFilemanagerEntity {

}

package com.sylarix.app.web.system.vo.ext;

/**
 * 用户的快捷菜单（快捷菜单页的一行）
 */
public class EpSysShortcutVo {

}

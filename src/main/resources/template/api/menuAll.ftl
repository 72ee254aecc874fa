<#-- 全部菜单（层级菜单HTML，menuUtil为com.sylarix.app.web.api.util.MenuUtil） -->
<ul class="nav nav-list">${menuUtil.buildTSFunctionStrForACE(menuList)}</ul>
<#-- 顶层菜单 -->
<ul><#list menuList as f><li><a href="${f.functionUrl!}">${f.functionName!}</a></li></#list></ul>
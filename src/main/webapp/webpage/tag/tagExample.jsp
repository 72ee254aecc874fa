<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="s" uri="/WEB-INF/tld/sylarix.tld" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8"><base href="${ctx}/"><title>标签示例</title>
<s:plugins type="jquery,easyui,tools"/>
</head>
<body>
<h1>标签示例</h1>
<h2>dataTable</h2>
<s:dataTable id="userTable" url="appCommonController.do?queryUser" order='1,"asc"'>
  <s:dataTableColumn title="用户名" field="username" width="120" sortable="true"/>
  <s:dataTableColumn title="姓名" field="realname" width="120" sortable="true"/>
  <s:dataTableColumn title="部门" field="departname" width="160"/>
  <s:dataTableColumn type="opts" title="操作" width="80"/>
  <s:dataTableColumnOpt title="部门" url="appCommonController.do?getDatagrid&tableName=t_s_depart" funname="openUrl"/>
</s:dataTable>
<script type="text/javascript">function openUrl(title, url, width, height, id) { location.href = url; }</script>
<h2>tree</h2>
<s:tree id="unit" type="simple_su" async="true"/>
<h2>uploadImage</h2>
<s:uploadImage id="photo" name="photo" imageType="jpg,png"/>
<h2>showImage</h2>
<s:showImage id="blank" rootPath="${pageContext.servletContext.getRealPath('/')}" submitNameValue="plug-in/sino/ui/default/images/nopics.jpg"/>
<h2>download</h2>
<s:download path="plug-in/sino/ui/default/images/nopics.jpg" downloadFileName="空白图片.jpg"/>
<h2>autocomplete</h2>
<s:autocomplete id="tagName" name="tagName" items="dataTable,tree,uploadImage,showImage,download,plugins,autocomplete,combotree"/>
<h2>combotree</h2>
<s:combotree id="unitCombo" name="departId" url="appTagController.do?loadSysUnitTree" textField="name" parentField="pId"/>
</body>
</html>

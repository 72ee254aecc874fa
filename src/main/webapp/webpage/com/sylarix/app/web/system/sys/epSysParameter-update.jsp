<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改参数</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>修改参数</h1>
<c:set var="p" value="${lSParameterPage}"/>
<form method="post" action="${ctx}/epSysParameterController.do?doUpdate">
  <input type="hidden" name="paramKey" value="<c:out value='${p.paramKey}'/>">
  <p><label>上级参数 <input name="parentKey" value="<c:out value='${empty p ? parentKey : p.parentKey}'/>"></label></p>
  <p><label>参数键 <input name="keys" value="<c:out value='${p.keys}'/>"></label></p>
  <p><label>参数值 <input name="value" value="<c:out value='${p.value}'/>"></label></p>
  <p><label>有效（true/false） <input name="valide" value="<c:out value='${empty p ? true : p.valide}'/>"></label></p>
  <p><label>排序 <input name="sort" value="<c:out value='${p.sort}'/>"></label></p>
  <p><button type="submit">保存</button></p>
</form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>

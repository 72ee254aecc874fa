<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增流水号规则</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>新增流水号规则</h1>
<c:set var="s" value="${epSysSeqPage}"/>
<form method="post" action="${ctx}/epSysSeqController.do?doAdd">
  <input type="hidden" name="id" value="<c:out value='${s.id}'/>">
  <p><label>英文名 <input name="nameEn" value="<c:out value='${s.nameEn}'/>"></label>（可用性：epSysSeqController.do?validateNameEn&amp;nameEn=…）</p>
  <p><label>名称 <input name="name" value="<c:out value='${s.name}'/>"></label></p>
  <p><label>重新计数（1 每年，2 每月，3 每天，0 不重新计数） <input name="type" value="<c:out value='${s.type}'/>"></label></p>
  <p><label>当前计数 <input name="content" value="<c:out value='${s.content}'/>"></label></p>
  <p><label>超出位数从 1 重新计数（1 是，0 否） <input name="acflag" value="<c:out value='${s.acflag}'/>"></label></p>
  <p><label>位数 <input name="acnum" value="<c:out value='${s.acnum}'/>"></label></p>
  <p><label>前缀 <input name="prefix" value="<c:out value='${s.prefix}'/>"></label></p>
  <p><label>后缀 <input name="suffix" value="<c:out value='${s.suffix}'/>"></label></p>
  <p><button type="submit">保存</button></p>
</form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>

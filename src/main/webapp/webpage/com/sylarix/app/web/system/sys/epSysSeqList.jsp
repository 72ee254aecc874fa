<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>流水号规则</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>流水号规则</h1>
<p><a href="${ctx}/epSysSeqController.do?goAdd">新增</a> <a href="${ctx}/epSysSeqController.do?goCacheList">已缓存的流水号</a></p>
<table id="grid" border="1"><tr><th>英文名</th><th>名称</th><th>重新计数</th><th>当前计数</th><th>超位重计</th><th>位数</th><th>前缀</th><th>后缀</th><th>操作</th></tr></table>
<script>
loadGrid('${ctx}/epSysSeqController.do?datagrid&page=1&rows=100', 'grid',
	['nameEn', 'name', 'type', 'content', 'acflag', 'acnum', 'prefix', 'suffix'], function (r) {
		return '<a href="${ctx}/epSysSeqController.do?goUpdate&id=' + r.id + '">修改</a> '
			+ '<a href="${ctx}/epSysSeqController.do?goCache&id=' + r.id + '">缓存</a> '
			+ '<a href="${ctx}/epSysSeqController.do?doDel&id=' + r.id + '">删除</a>';
	});
</script>
<form action="${ctx}/epSysSeqController.do?doBatchDel" method="post"><label>批量删除（主键，逗号分隔） <input name="ids"></label> <button>删除</button></form>
<p>前缀、后缀用 + 连接，可用：<span id="flags"></span></p>
<script>
fetch('${ctx}/epSysSeqController.do?prefixFlag', {credentials: 'same-origin'}).then(function (r) { return r.json(); }).then(function (l) {
	document.getElementById('flags').textContent = l.map(function (f) { return f.text + ' ' + f.id; }).join('，');
});
</script>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>

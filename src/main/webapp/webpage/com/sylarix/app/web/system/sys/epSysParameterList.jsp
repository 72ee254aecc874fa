<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>系统参数</title><script src="${ctx}/webpage/common/grid.js"></script></head>
<body>
<h1>系统参数</h1>
<p><a href="${ctx}/epSysParameterController.do?goAdd">新增</a></p>
<table id="grid" border="1"><tr><th>主键</th><th>上级</th><th>参数键</th><th>参数值</th><th>有效</th><th>排序</th><th>叶子</th><th>操作</th></tr></table>
<script>
loadGrid('${ctx}/epSysParameterController.do?parameterTreeGrid', 'grid', ['paramKey', 'parentKey', 'keys', 'value', 'valide', 'sort', 'isLeaf'], function (r) {
	return '<a href="${ctx}/epSysParameterController.do?goAdd&parentKey=' + r.paramKey + '">新增下级</a> '
		+ '<a href="${ctx}/epSysParameterController.do?goUpdate&paramKey=' + r.paramKey + '">修改</a> '
		+ '<a href="${ctx}/epSysParameterController.do?doDel&paramKey=' + r.paramKey + '">删除</a>';
});
</script>
<form action="${ctx}/epSysParameterController.do?doUpdateCvalue" method="post">
  <label>修改参数值：主键 <input name="paramKey"></label> <label>值 <input name="value"></label> <button>保存</button>
</form>
<p><a href="${ctx}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>

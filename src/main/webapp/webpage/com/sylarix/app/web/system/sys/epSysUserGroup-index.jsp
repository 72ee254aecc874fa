<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="u" value="${pageContext.request.contextPath}/epSysUserGroupController.do"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户组</title></head>
<body>
<h1>用户组</h1>
<p><a href="${u}?datagrid">用户组列表</a></p>
<h2>保存用户组（编号为空时新增）</h2>
<form method="post" action="${u}?save">
  编号 <input name="id"> 编码 <input name="code"> 名称 <input name="name"> 描述 <input name="description">
  <button>保存</button>
</form>
<form method="post" action="${u}?deleteUserGroup">编号 <input name="id"> <button>删除用户组</button></form>
<h2>组员</h2>
<form method="get" action="${u}"><input type="hidden" name="userDatagrid">用户组编号 <input name="usergroupid"> <button>组员列表</button></form>
<form method="get" action="${u}"><input type="hidden" name="getSelectUserList">用户组编号 <input name="usergroupid"> <button>可选用户</button></form>
<form method="post" action="${u}?saveSelectUser">用户组编号 <input name="usergroupid"> 用户编号（逗号分隔） <input name="userIds"> <button>加入组员</button></form>
<form method="post" action="${u}?deleteSelectUser">组员编号 <input name="id"> <button>移除组员</button></form>
<h2>组角色</h2>
<form method="get" action="${u}"><input type="hidden" name="roleDatagrid">用户组编号 <input name="usergroupid"> <button>组角色列表</button></form>
<form method="get" action="${u}"><input type="hidden" name="getSelectRoleList">用户组编号 <input name="usergroupid"> <button>可选角色</button></form>
<form method="post" action="${u}?saveSelectRole">用户组编号 <input name="usergroupid"> 角色编号（逗号分隔） <input name="roleIds"> <button>加入角色</button></form>
<form method="post" action="${u}?deleteSelectRole">组角色编号 <input name="id"> <button>移除角色</button></form>
<p><a href="${pageContext.request.contextPath}/appCommonController.do?portal">返回首页</a></p>
</body>
</html>

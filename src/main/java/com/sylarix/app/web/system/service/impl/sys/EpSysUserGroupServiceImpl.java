/*
 * Manages user groups that hand roles to their members. A group links to users in
 * ep_sys_usergroup_user and to roles in ep_sys_usergroup_role, and each member-role pair is
 * mirrored as a grant in t_s_role_user. Adding a user or a role inserts the link and then any
 * grant not already present. Removing one first deletes the grants it gave, unless another
 * membership still supplies the same role, and only then deletes the link row. deleteUserGroup is
 * built on deleteSelectRole, so removing a group follows the same grant rules.
 */
package com.sylarix.app.web.system.service.impl.sys;

import com.sylarix.app.common.service.impl.AppCommonServiceImpl;
import com.sylarix.app.web.system.service.sys.EpSysUserGroupService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Service;

@Service("sxSysUserGroupService")
public class EpSysUserGroupServiceImpl extends AppCommonServiceImpl implements EpSysUserGroupService {

    @Override
    public String deleteUserGroup(String id) {
        //删除用户组
        String deleteSql = "delete from ep_sys_usergroup where id=? ";
        // Each role link goes as in deleteSelectRole, with the grants it gave the members, then the
        // member links, then the group row.
        List<String> ugrIds = jdbcTemplate.queryForList("select id from ep_sys_usergroup_role where usergroupid=? ", String.class, id);
        // deleteSelectRole finds the members through ep_sys_usergroup_user, so the member links
        // have to exist while it runs; deleting them first would leave the grants in place.
        for (String ugrId : ugrIds) {
            deleteSelectRole(ugrId);
        }
        jdbcTemplate.update("delete from ep_sys_usergroup_user where usergroupid=? ", id);
        jdbcTemplate.update(deleteSql, id);
        return "success";
    }

    @Override
    public String deleteSelectUser(String id) {
       //删除用户角色
        String rSql = "select roleid from ep_sys_usergroup_role where usergroupid=";
        // The id is a membership row id, not a user id. The subquery turns it into the group, and
        // that group's roles are listed.
        rSql += "(select usergroupid from ep_sys_usergroup_user where id=?) ";
        List<Map<String,Object>> roleidList = jdbcTemplate.queryForList(rSql, id);
        for (int i = 0 ; i < roleidList.size() ; i++){
            Map<String,Object> r = roleidList.get(i);
            if(r != null){
                // The upper-case retry covers drivers that report the column label as ROLEID.
                String roleId = (String)r.get("roleid");
                if(roleId == null){
                    roleId = (String)r.get("ROLEID");
                }
                String deleteGrantSql = "delete from t_s_role_user where roleid=? and userid=";
                deleteGrantSql += "(select userid from ep_sys_usergroup_user where id=?) ";
                // A grant that another group of the user still gives stays. One the user held before
                // joining goes too: saveSelectUser added no row for it, so nothing tells them apart.
                deleteGrantSql += "and not exists (select 1 from ep_sys_usergroup_user gu, ep_sys_usergroup_role gr"
                        + " where gr.usergroupid=gu.usergroupid and gu.userid=t_s_role_user.userid"
                        + " and gr.roleid=t_s_role_user.roleid and gu.id<>?) ";
                // The membership id is bound twice more: once to find the user, and once in
                // gu.id<> to leave this very membership out of the check. Example: user U is in
                // groups A and B, both giving role R; removing U from A finds B's membership, so U
                // keeps R.
                jdbcTemplate.update(deleteGrantSql, roleId, id, id);
                log.info("删除用户组用户，删除用户角色["+roleId+"]成功");
            }
        }
        //删除用户组用户
        String deleteUguSql = "delete from ep_sys_usergroup_user where id=? ";
        // The membership row goes last because each grant delete above reads it, both to find the
        // user and to exclude it.
        jdbcTemplate.update(deleteUguSql, id);
        return "success";
    }

    @Override
    public String saveSelectUser(String usergroupid, String userIds) {
        // userIds is comma-separated, so "u1,u2" adds two memberships. An empty string splits into
        // a single empty id.
        String[] uArr = userIds.split(",");
        for (int i = 0 ; i < uArr.length ; i++ ){
            String userId = uArr[i];
            //生成Id
            String id = UUID.randomUUID().toString().replace("-","");
            //保存用户组用户
            String sql = "insert into ep_sys_usergroup_user values (?,?,?) ";
            // The positional insert needs the table's columns in the order id, group id, user id.
            // The id is a UUID with its dashes removed, which leaves 32 hex characters.
            jdbcTemplate.update(sql, id, usergroupid, userId);
            //跟用户组角色赋权相关
            //同步角色
            String rSql = "select roleid from ep_sys_usergroup_role where usergroupid=? ";
            List<Map<String,Object>> roleidList = jdbcTemplate.queryForList(rSql, usergroupid);
            for (int j = 0 ; j < roleidList.size() ; j++){
                Map<String,Object> r = roleidList.get(j);
                if(r != null){
                    String roleId = (String)r.get("roleid");
                    if(roleId == null){
                        roleId = (String)r.get("ROLEID");
                    }
                    //查询数据库是否有重复的数据，重复则不允许保存
                    String checkSql = "select count(*) from t_s_role_user where roleid=? and userid=? ";
                    // The count check keeps one grant per role and user, so a role the user
                    // already holds, directly or through another group, is not inserted again.
                    int count = jdbcTemplate.queryForInt(checkSql, roleId, userId);
                    if (count == 0){
                        //生成Id
                        String ruId = UUID.randomUUID().toString().replace("-","");
                        //保存用户角色
                        String insertRoleSql = "insert into t_s_role_user values (?,?,?) ";
                        jdbcTemplate.update(insertRoleSql, ruId, roleId, userId);
                        log.info("<添加用户组用户,为用户分配角色> - 用户："+userId+"，角色："+roleId);
                    }
                }
            }
        }
        return "success";
    }

    @Override
    public String deleteSelectRole(String id) {
        //删除用户角色
        String uSql = "select userid from ep_sys_usergroup_user where usergroupid=";
        // Here id is a group-role link id, and every member of that link's group is listed.
        uSql += "(select usergroupid from ep_sys_usergroup_role where id=?) ";
        List<Map<String,Object>> useridList = jdbcTemplate.queryForList(uSql, id);
        for (int i = 0 ; i < useridList.size() ; i++){
            Map<String,Object> u = useridList.get(i);
            if(u != null){
                String userId = (String)u.get("userid");
                if(userId == null){
                    userId = (String)u.get("USERID");
                }
                String deleteGrantSql = "delete from t_s_role_user where userid=? and roleid=";
                deleteGrantSql += "(select roleid from ep_sys_usergroup_role where id=?) ";
                // A grant that another group of the user still gives stays.
                deleteGrantSql += "and not exists (select 1 from ep_sys_usergroup_user gu, ep_sys_usergroup_role gr"
                        + " where gr.usergroupid=gu.usergroupid and gu.userid=t_s_role_user.userid"
                        + " and gr.roleid=t_s_role_user.roleid and gr.id<>?) ";
                // gr.id<> leaves out only this link, so a grant stays if any other link still
                // gives the role to the user, in this group or another one. Example: if group A
                // links role R twice, removing one link keeps R for A's members.
                jdbcTemplate.update(deleteGrantSql, userId, id, id);
                log.info("删除用户组角色，删除用户["+userId+"]角色成功");
            }
        }
        //删除用户组角色
        String deleteUgrSql = "delete from ep_sys_usergroup_role where id=?";
        // The link goes last because the grant deletes above read it through their subqueries.
        jdbcTemplate.update(deleteUgrSql, id);
        return "success";
    }

    @Override
    public String saveSelectRole(String usergroupid, String roleIds) {
        // roleIds is split the same way as userIds. Each role gets a new link row, and members
        // receive the role under the same count check.
        String[] rArr = roleIds.split(",");
        for (int i = 0 ; i < rArr.length ; i++ ){
            String roleId = rArr[i];
            //生成Id
            String id = UUID.randomUUID().toString().replace("-","");
            //保存用户组角色
            String sql = "insert into ep_sys_usergroup_role values (?,?,?) ";
            jdbcTemplate.update(sql, id, usergroupid, roleId);
            //跟用户组角色赋权相关
            //同步角色
            String uSql = "select userid from ep_sys_usergroup_user where usergroupid=?";
            // Members are read again for each role, after its link is inserted, so every current
            // member is checked for that role.
            List<Map<String,Object>> useridList = jdbcTemplate.queryForList(uSql, usergroupid);
            for (int j = 0 ; j < useridList.size() ; j++){
                Map<String,Object> u = useridList.get(j);
                if(u != null){
                    String userId = (String)u.get("userid");
                    if(userId == null){
                        userId = (String)u.get("USERID");
                    }
                    //查询数据库是否有重复的数据，重复则不允许保存
                    String checkSql = "select count(*) from t_s_role_user where roleid=? and userid=? ";
                    int count = jdbcTemplate.queryForInt(checkSql, roleId, userId);
                    if (count == 0){
                        //生成Id
                        String ruId = UUID.randomUUID().toString().replace("-","");
                        //保存用户角色
                        String insertRoleSql = "insert into t_s_role_user values (?,?,?) ";
                        jdbcTemplate.update(insertRoleSql, ruId, roleId, userId);
                        log.info("<添加用户组角色,为用户分配角色> - 用户："+userId+"，角色："+roleId);
                    }
                }
            }
        }
        return "success";
    }
}

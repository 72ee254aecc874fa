-- Schema of the program (MariaDB / MySQL), run at every start: statements end with $$,
-- tables are created when absent, the sequence procedure is created anew.

CREATE TABLE IF NOT EXISTS t_s_depart (
  ID varchar(32) NOT NULL PRIMARY KEY,
  departname varchar(100) NOT NULL,
  parentdepartid varchar(32) NULL,
  corptypename varchar(50) NULL,
  isusing varchar(10) NULL,
  deptnature varchar(50) NULL,
  issensitive varchar(10) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_base_user (
  ID varchar(32) NOT NULL PRIMARY KEY,
  username varchar(50) NOT NULL UNIQUE,
  realname varchar(50) NULL,
  password varchar(100) NULL,
  status smallint NULL,
  departid varchar(32) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_user (
  id varchar(32) NOT NULL PRIMARY KEY
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_user_org (
  ID varchar(32) NOT NULL PRIMARY KEY,
  user_id varchar(32) NOT NULL,
  org_id varchar(32) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_role (
  ID varchar(32) NOT NULL PRIMARY KEY,
  rolecode varchar(10) NULL,
  rolename varchar(100) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_role_user (
  ID varchar(32) NOT NULL PRIMARY KEY,
  roleid varchar(32) NOT NULL,
  userid varchar(32) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_icon (
  ID varchar(32) NOT NULL PRIMARY KEY,
  iconname varchar(100) NULL,
  iconpath varchar(300) NULL,
  iconclas varchar(200) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_function (
  ID varchar(32) NOT NULL PRIMARY KEY,
  functionname varchar(50) NOT NULL,
  functionlevel smallint NULL,
  functionurl varchar(100) NULL,
  functionorder varchar(255) NULL,
  functiontype smallint NULL,
  parentfunctionid varchar(32) NULL,
  iconid varchar(32) NULL,
  desk_iconid varchar(32) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_role_function (
  ID varchar(32) NOT NULL PRIMARY KEY,
  functionid varchar(32) NOT NULL,
  roleid varchar(32) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_typegroup (
  ID varchar(32) NOT NULL PRIMARY KEY,
  typegroupcode varchar(50) NOT NULL,
  typegroupname varchar(50) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_type (
  ID varchar(32) NOT NULL PRIMARY KEY,
  typecode varchar(50) NOT NULL,
  typename varchar(50) NULL,
  typegroupid varchar(32) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_log (
  ID varchar(32) NOT NULL PRIMARY KEY,
  logcontent text NULL,
  operatetype smallint NULL,
  loglevel smallint NULL,
  operatetime datetime NULL,
  userid varchar(32) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_parameter (
  paramKey varchar(32) NOT NULL PRIMARY KEY,
  keys_ varchar(100) NULL,
  value_ varchar(500) NULL,
  parentKey varchar(32) NULL,
  valide tinyint(1) NULL,
  sort int NULL,
  isLeaf tinyint(1) NULL,
  createPerson varchar(50) NULL,
  createTime datetime NULL,
  updatePerson varchar(50) NULL,
  updateTime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_seq (
  ID varchar(32) NOT NULL PRIMARY KEY,
  name_en varchar(100) NOT NULL UNIQUE,
  name varchar(100) NULL,
  type int NULL,
  content int NULL,
  acflag varchar(10) NULL,
  acnum int NULL,
  prefix varchar(200) NULL,
  suffix varchar(200) NULL,
  updateTime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_seq_history (
  id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  seqNameEn varchar(100) NULL,
  seqContent varchar(200) NULL,
  createTime datetime NULL,
  note varchar(200) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_notice (
  ID varchar(32) NOT NULL PRIMARY KEY,
  title varchar(200) NULL,
  content text NULL,
  type varchar(10) NULL,
  status varchar(10) NULL,
  departmentid varchar(32) NULL,
  userid varchar(32) NULL,
  expirydate datetime NULL,
  sortnum int NULL,
  createuser varchar(32) NULL,
  createtime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_usergroup (
  ID varchar(32) NOT NULL PRIMARY KEY,
  name varchar(100) NULL,
  code varchar(50) NULL,
  description varchar(500) NULL,
  createUser varchar(50) NULL,
  createTime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_usergroup_user (
  id varchar(32) NOT NULL PRIMARY KEY,
  usergroupid varchar(32) NOT NULL,
  userid varchar(32) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_usergroup_role (
  id varchar(32) NOT NULL PRIMARY KEY,
  usergroupid varchar(32) NOT NULL,
  roleid varchar(32) NOT NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_wss (
  sessionId varchar(32) NOT NULL PRIMARY KEY,
  loginName varchar(50) NULL,
  createTime datetime NULL,
  updateTime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_role_function (
  ID varchar(32) NOT NULL PRIMARY KEY,
  roleid varchar(32) NULL,
  functionid varchar(32) NULL,
  functionorder varchar(50) NULL,
  functionicon varchar(300) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_shortcut (
  ID varchar(32) NOT NULL PRIMARY KEY,
  name varchar(100) NULL,
  icon varchar(300) NULL,
  functionid varchar(32) NULL,
  userid varchar(32) NULL,
  status varchar(10) NULL,
  createtime datetime NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS ep_sys_publicholiday (
  dAjust date NOT NULL PRIMARY KEY,
  bRest tinyint(1) NULL
) DEFAULT CHARSET=utf8mb4$$

-- SQL console data sources, timed tasks
CREATE TABLE IF NOT EXISTS ep_sys_dds (
  ID varchar(32) NOT NULL PRIMARY KEY,
  DBKEY varchar(50) NOT NULL,
  DBTYPE varchar(50) NOT NULL,
  DRIVERCLASS varchar(100) NOT NULL,
  URL varchar(300) NOT NULL,
  DBUSER varchar(50) NOT NULL,
  DBPASSWORD varchar(300) NOT NULL,
  DESCRIPTION varchar(500) NULL,
  INITIALSIZE varchar(50) NULL,
  MINIDLE varchar(50) NULL,
  MAXACTIVE varchar(50) NULL,
  MAXWAIT varchar(50) NULL,
  VALIDATIONQUERY varchar(300) NULL,
  TESTONBORROW varchar(10) NULL,
  TESTONRETURN varchar(10) NULL,
  TESTWHILEIDLE varchar(10) NULL
) DEFAULT CHARSET=utf8mb4$$

CREATE TABLE IF NOT EXISTS t_s_timetask (
  ID varchar(32) NOT NULL PRIMARY KEY,
  cron_expression varchar(100) NOT NULL,
  timed_type int NULL,
  record_id varchar(32) NULL,
  timed_description varchar(500) NULL
) DEFAULT CHARSET=utf8mb4$$

-- next number of a sequence rule; userdate is the rule's type: 1 restarts each year,
-- 2 each month, 3 each day, any other type never
DROP PROCEDURE IF EXISTS PR_EP_SYS_SEQ_GetNextSequence$$
CREATE PROCEDURE PR_EP_SYS_SEQ_GetNextSequence(IN nameEn varchar(100), IN userdate int, OUT nextSeq int)
BEGIN
  DECLARE cur int;
  DECLARE lastTime datetime;
  SELECT content, updateTime INTO cur, lastTime FROM ep_sys_seq WHERE name_en = nameEn FOR UPDATE;
  IF (userdate = 1 AND YEAR(lastTime) <> YEAR(NOW()))
     OR (userdate = 2 AND DATE_FORMAT(lastTime, '%Y%m') <> DATE_FORMAT(NOW(), '%Y%m'))
     OR (userdate = 3 AND DATE(lastTime) <> CURDATE()) THEN
    SET cur = 0;
  END IF;
  SET nextSeq = IFNULL(cur, 0) + 1;
  UPDATE ep_sys_seq SET content = nextSeq, updateTime = NOW() WHERE name_en = nameEn;
END$$

-- the administrator who signs in first: admin / 123456
INSERT IGNORE INTO t_s_depart (ID, departname) VALUES ('1', '总部')$$
INSERT IGNORE INTO t_s_role (ID, rolecode, rolename) VALUES ('1', 'admin', '管理员')$$
INSERT IGNORE INTO t_s_base_user (ID, username, realname, password, status, departid)
  VALUES ('1', 'admin', '管理员', 'c44b01947c9e6e3f', 1, '1')$$
INSERT IGNORE INTO t_s_user (id) VALUES ('1')$$
INSERT IGNORE INTO t_s_user_org (ID, user_id, org_id) VALUES ('1', '1', '1')$$
INSERT IGNORE INTO t_s_role_user (ID, roleid, userid) VALUES ('1', '1', '1')$$

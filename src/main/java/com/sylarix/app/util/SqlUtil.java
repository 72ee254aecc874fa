package com.sylarix.app.util;

import com.sylarix.app.cache.AppCache;

import java.util.List;

/**
 * Builds SQL fragments for the database named in AppCache.dbType. Field text is concatenated into
 * the SQL unescaped.
 */
public class SqlUtil {

    /**
     * The formats of convertToDate and convertDate (null is the date-only one). sqlserver and
     * mysql get their own codes for both; oracle and db2 read the date-only pattern as it stands.
     */
    public static final String formatType_yyyy_mm_dd = "yyyy-MM-dd";
    public static final String formatType_yyyy_mm_dd_hh_mm_ss = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获得in 格式的字符串
     *
     * @param strList
     * @return
     */
    public static String getSqlInFormatStr(List<String> strList) {
        return StringUtil.getSqlInFormatStr(strList);
    }

    /**
     * 将字符串字段转换为数据库对应的转导或拼接形式
     * <p>
     * 注意:必须注意原始的字符串格式，有单引号用双引号（都用单引号，会有问题）
     * <p>
     * 例如：
     * <p>
     * 1、转换字段：convertFields("a.b c.a"); 2、转换字段：convertFields("a case when a.b=''0'' then '000'
     * else a end:字段名");
     *
     * @param fields     字符串（String），自动分割成数据
     * @return
     */
    public static String convertFields(String fields) {
        return convertFields(fields, false, true);
    }

    /**
     * 将字符串字段转换为数据库对应的转导或拼接形式
     * <p>
     * 注意:必须注意原始的字符串格式，有单引号用双引号（都用单引号，会有问题）
     * <p>
     * 例如：
     * <p>
     * 1、转换字段：convertFields("a.b c.a"); 2、转换字段：convertFields("a case when a.b=''0'' then '000'
     * else a end:字段名");
     *
     * @param fields     字符串（String），自动分割成数据
     * @param newKeyFlag 增加别名，只有【字段名】可以
     * @return
     */
    public static String convertFields(String fields, boolean newKeyFlag) {
        return convertFields(fields, false, newKeyFlag);
    }

    /**
     * 将字符串字段转换为数据库对应的转导或拼接形式
     * <p>
     * 注意:必须注意原始的字符串格式，有单引号用双引号（都用单引号，会有问题）
     * <p>
     * 例如：
     * <p>
     * 1、转换字段：convertFields("a.b c.a"); 2、转换字段：convertFields("a case when a.b=''0'' then '000'
     * else a end:字段名");
     *
     * @param fields     字符串（String），自动分割成数据
     * @param toChar     是否转导向字符串（只有oralce和db2）
     * @param newKeyFlag 增加别名，只有【字段名】可以
     * @return
     */
    public static String convertFields(String fields, boolean toChar, boolean newKeyFlag) {
        // Only oracle and db2 are rewritten. Any other type gets the input back untouched.
        if (!"oracle".equals(AppCache.dbType) && !"db2".equals(AppCache.dbType)) {
            return fields;
        }
        String result = "";
        // The input is split on every comma, so a single field expression must not contain commas
        // itself.
        String[] fArr = fields.split(",");// 按逗号分割字段
        for (int i = 0; i < fArr.length; i++) {
            String field = fArr[i];
            String newKey = fArr[i];
            if (fArr[i].contains(".")) {
                // The alias is the text after the last dot. On oracle with toChar, "a.b,c" becomes
                // to_char(a.b) "b",to_char(c) "c".
                newKey = newKey.substring(newKey.lastIndexOf(".") + 1, newKey.length());// 取最后一个“.”之后的部分
            }
            if (toChar) { // 转换类型
                if ("oracle".equals(AppCache.dbType)) {
                    field = "to_char(" + field + ")";
                } else {
                    field = "VARCHAR(" + field + ")";
                }
            }
            if (newKeyFlag) {
                result += field + " \"" + newKey + "\"";// 转换字符串格式并且赋值
            } else {
                result += field;
            }
            if (i < fArr.length - 1) {
                result += ",";
            }
        }
        // This falls back to the original input when no text was built.
        if ("".equals(result)) {
            result = fields;
        }
        return result;
    }

    /**
     * 转换时间格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @return
     */
    public static String convertToDate() {
        return convertToDate("now", true, null);
    }

    /**
     * 转换时间格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @return
     */
    public static String convertToDate(String fields) {
        return convertToDate(fields, true, null);
    }

    /**
     * 转换时间格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @param fields     字符串（String），自动分割成数据
     * @param newKeyFlag 增加别名，只有【字段名】可以
     * @return
     */
    public static String convertToDate(String fields, boolean newKeyFlag) {
        return convertToDate(fields, newKeyFlag, null);
    }

    /**
     * 转换时间格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @param fields     字符串（String），自动分割成数据
     * @param newKeyFlag 增加别名，只有【字段名】可以
     * @param format     转换类型：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String convertToDate(String fields, boolean newKeyFlag, String format) {
        String result = "";
        String[] fArr = fields.split(",");
        for (int i = 0; i < fArr.length; i++) {

            // format is mapped on the first field and then reused. Only null and the two format
            // constants are translated (oracle and db2 keep the date-only one as it stands); any
            // other string is inserted verbatim.
            if ("sqlserver".equals(AppCache.dbType)) {
                if (format == null || formatType_yyyy_mm_dd.equals(format)) {
                    format = "date";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "datetime";
                }
                // "now" becomes the current-date function and is not cast.
                if ("now".equals(fArr[i])) {
                    result += "getdate() ";
                } else {
                    result += "cast(" + fArr[i] + " as " + format + ") ";
                }
            } else if ("mysql".equals(AppCache.dbType)) {
                if (format == null || formatType_yyyy_mm_dd.equals(format)) {
                    format = "%Y-%m-%d";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "%Y-%m-%d %H:%i:%s";
                }
                if ("now".equals(fArr[i])) {
                    result += "now() ";
                } else {
                    result += "date_format(" + fArr[i] + ",'" + format + "') ";
                }
            } else if ("oracle".equals(AppCache.dbType)) {
                if (format == null) {
                    format = "yyyy-mm-dd";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "YYYY-MM-DD HH24:MI:SS";
                }
                if ("now".equals(fArr[i])) {
                    result += "sysdate ";
                } else {
                    result += "to_date(" + fArr[i] + ",'" + format + "') ";
                }
            } else if ("db2".equals(AppCache.dbType)) {
                if (format == null) {
                    format = "yyyy-mm-dd";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "YYYY-MM-DD HH24:mi:SS";
                }
                if ("now".equals(fArr[i])) {
                    result += "current date ";
                } else {
                    result += "to_date(" + fArr[i] + ",'" + format + "') ";
                }
            } else {
                result += fArr[i] + " ";
            }
            // The alias is appended after the trailing space. On mysql, "t.d" becomes
            // date_format(t.d,'%Y-%m-%d') d, and "now" becomes now() now.
            if (newKeyFlag) {
                String newKey = fArr[i];
                if (newKey.contains(".")) {
                    newKey = newKey.substring(newKey.lastIndexOf(".") + 1);
                }
                result += newKey;
            }
            if (i < fArr.length - 1) {
                result += ",";
            }
        }
        if ("".equals(result)) {
            result = fields;
        }
        return result;
    }

    /**
     * 当前日期时间的数据库函数
     *
     * @return
     */
    public static String getNowDate() {
        if ("sqlserver".equals(AppCache.dbType)) {
            return "getdate()";
        } else if ("mysql".equals(AppCache.dbType)) {
            return "now()";
        } else if ("oracle".equals(AppCache.dbType)) {
            return "sysdate";
        } else if ("db2".equals(AppCache.dbType)) {
            return "current date";
        } else {
            // An unknown type returns a single space, not an empty string.
            return " ";
        }
    }

    /**
     * 转换指定格式格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @return
     */
    public static String convertDate() {
        // The no-argument form omits the alias, but convertDate(String) adds one.
        return convertDate("now", false);
    }

    /**
     * 转换指定格式格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @return
     */
    public static String convertDate(String fields) {
        return convertDate(fields, true);
    }

    /**
     * 转换指定格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @param fields     字符串（String）,自动分割成数，字段1
     * @param newKeyFlag 增加别名，只对【字段名】有效
     * @return
     */
    public static String convertDate(String fields, boolean newKeyFlag) {
        return convertDate(fields, newKeyFlag, null);
    }

    /**
     * 转换指定格式：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss,拼接形式直接显示
     *
     * @param fields     字符串（String），自动分割成数化，字段1
     * @param newKeyFlag 增加别名 只对【字段名】有效
     * @param format     转换类型：yyyy-MM-dd或yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String convertDate(String fields, boolean newKeyFlag, String format) {
        String result = "";
        String[] fArr = fields.split(",");
        String[] keys = fields.split(",");// 别名取原字段名，fArr中的now会换成函数
        for (int i = 0; i < fArr.length; i++) {
            if ("sqlserver".equals(AppCache.dbType)) {
                if (format == null || formatType_yyyy_mm_dd.equals(format)) {
                    // These are SQL Server CONVERT style codes: 23 is yyyy-mm-dd and 120 is
                    // yyyy-mm-dd hh:mi:ss.
                    format = "23";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "120";
                }
                if ("now".equals(fArr[i])) {
                    // The field becomes the function and the alias stays the field name: for
                    // example, convertDate("now") on sqlserver yields CONVERT(varchar(100),
                    // getdate(), 23) now.
                    fArr[i] = "getdate()";
                }
                result += "CONVERT(varchar(100), " + fArr[i] + ", " + format + ") ";
            } else if ("mysql".equals(AppCache.dbType)) {
                if (format == null || formatType_yyyy_mm_dd.equals(format)) {
                    format = "%Y-%m-%d";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "%Y-%m-%d %H:%i:%s";
                }
                if ("now".equals(fArr[i])) {
                    fArr[i] = "now()";
                }
                result += "date_format(" + fArr[i] + ",'" + format + "') ";
            } else if ("oracle".equals(AppCache.dbType)) {
                if (format == null) {
                    format = "yyyy-mm-dd";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "YYYY-MM-DD HH24:MI:SS";
                }
                if ("now".equals(fArr[i])) {
                    fArr[i] = "sysdate";
                }
                result += "to_char(" + fArr[i] + ",'" + format + "') ";
            } else if ("db2".equals(AppCache.dbType)) {
                if (format == null) {
                    format = "yyyy-mm-dd";
                } else if (formatType_yyyy_mm_dd_hh_mm_ss.equals(format)) {
                    format = "YYYY-MM-DD HH24:mi:SS";
                }
                if ("now".equals(fArr[i])) {
                    fArr[i] = "current date";
                }
                result += "to_char(" + fArr[i] + ",'" + format + "') ";
            } else {
                result += fArr[i] + " ";
            }
            if (newKeyFlag) {
                String newKey = keys[i];
                if (newKey.contains(".")) {
                    newKey = newKey.substring(newKey.lastIndexOf(".") + 1);
                }
                result += newKey;
            }
            if (i < fArr.length - 1) {
                result += ",";
            }
        }
        if ("".equals(result)) {
            result = fields;
        }
        return result;
    }

    /**
     * 拼接查询，空值转换为''
     *
     * @param fields
     * @return
     */
    public static String convertNull(String fields) {
        String result = "";
        String[] fArr = fields.split(",");
        for (int i = 0; i < fArr.length; i++) {
            String newKey = fArr[i].substring(fArr[i].lastIndexOf(".") + 1);// 别名取最后一个“.”之后的部分
            if ("sqlserver".equals(AppCache.dbType)) {
                // The alias is the text after the last dot, and only sqlserver quotes it; on
                // mysql, "a.b" becomes ifnull(a.b,'') b.
                result += "case when " + fArr[i] + " is null then '' else " + fArr[i] + " end "
                        + "as '" + newKey + "'";
            } else if ("mysql".equals(AppCache.dbType)) {
                result += "ifnull(" + fArr[i] + ",'') " + newKey;
            } else if ("oracle".equals(AppCache.dbType)) {
                result += "coalesce(" + fArr[i] + ",'') " + newKey;
            } else if ("db2".equals(AppCache.dbType)) {
                result += "(CASE WHEN " + fArr[i] + " IS NULL THEN '' ELSE " + fArr[i] + " END ) " + newKey;
            } else {
                result += fArr[i];
            }
            if (i < fArr.length - 1) {
                result += ",";
            }
        }
        if ("".equals(result)) {
            result = fields;
        }
        return result;
    }
}

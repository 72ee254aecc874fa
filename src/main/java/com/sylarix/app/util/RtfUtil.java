/*
 * Builds RTF and Word output by literal placeholder replacement in template text. rgModel reads an
 * RTF template, runs each map entry through replaceRTF, which hex-escapes the value with strToRtf,
 * and writes the result as name.rtf under a created directory; printRTF then streams such a file
 * as a download. makeWord instead inserts values verbatim, so callers pre-encode text with
 * strToRtfForWps, as main does. Image helpers read a file under the configured upload root,
 * hex-encode its bytes and wrap them in an RTF picture group. strToRtf keeps font-switch state in
 * the static inext field shared by every call.
 */
package com.sylarix.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class RtfUtil {

    public static void main(String[] args) {
        String templatePathAndName = "I:/epassport/temp/demo/test3.rtf";
        String wordPathAndName = "I:/epassport/temp/demo/test3.doc";
        Map<String, String> variableMap = new HashMap<String, String>();
        // The title is pre-escaped because makeWord copies values into the template unchanged; the
        // ASCII date needs no escaping.
        variableMap.put("[title]", strToRtfForWps("标题"));
        variableMap.put("[nowDate]", "2014-02-18");
        makeWord(templatePathAndName, wordPathAndName, variableMap);
    }
    
    /**
     * 0 means no font-switch prefix is open in strToRtf; 1 means one was written and its closing
     * switch is still due. Being static, it is shared by all calls and threads.
     */
    static int inext = 0;

    /**
     * 16进制转换
     * 
     * @param String
     *            bin
     * @return String
     */
    public static String bin2hex(String bin) {
        char[] digital = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        // Each byte of the default-charset encoding becomes an RTF hex escape with upper-case
        // digits; for example "A" (0x41) yields \'41. The 0xF0 mask keeps the high nibble in 0..15
        // even for bytes above 0x7F, which are negative as Java bytes.
        byte[] bs = bin.getBytes();
        for (int i = 0; i < bs.length; i++) {
            int bit = (bs[i] & 0x0f0) >> 4;
            sb.append("\\'");
            sb.append(digital[bit]);
            bit = bs[i] & 0x0f;
            sb.append(digital[bit]);
        }
        return sb.toString();
    }

    /**
     * 读取模板内容
     * 
     * @param InputStream
     *            ins
     * @param String
     *            path
     * @return void
     */
    public static void readByteRtf(InputStream ins, String path) {
        String sourcecontent = "";

        try {
            // The passed stream is replaced by one opened on path; blocks of up to 1024 bytes are
            // decoded with the default charset and appended to a local string.
            ins = new FileInputStream(path);
            byte[] b = new byte[1024];
            if (ins == null) {
                System.out.println("源模板文件不存在");
            }
            int bytesRead = 0;
            while (true) {
                bytesRead = ins.read(b, 0, 1024);
                if (bytesRead == -1) {
                    System.out.println("读取模板文件结束");
                    break;
                }
                sourcecontent += new String(b, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 16进制转换(rtf替换使用)
     * 
     * @param String
     *            content
     * @return String
     */
    public static String strToRtf(String content) {
        char[] digital = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        // Encoded as GBK, so each Chinese character gives two bytes with the high bit set, which
        // are negative as Java bytes, while ASCII bytes stay positive.
        byte[] bs = content.getBytes(Charset.forName("GBK"));
        for (int i = 0; i < bs.length; i++) {
            int bit = (bs[i] & 0x0f0) >> 4;
            // Positive bytes get a bare escape. For a negative byte with inext at 0 on entry, the
            // font-switch prefix is written and inext set to 1; after the two digits the check
            // below writes the closing switch and resets it, so each high byte is wrapped on its
            // own. Example: 0xB1 gives prefix, \'B1, suffix.
            if (bs[i] > 0) {
                sb.append("\\'");
            } else {
                if (inext == 0) {
                    sb.append("\\loch\\af2\\hich\\af2\\dbch\\f31505");
                    sb.append("\\'");
                    inext = 1;
                } else {
                    sb.append("\\'");
                }
            }
            sb.append(digital[bit]);
            bit = bs[i] & 0x0f;
            sb.append(digital[bit]);

            if (bs[i] < 0) {
                if (inext == 1) {
                    sb.append("\\hich\\af2\\dbch\\af31505\\loch\\f2");
                    inext = 0;
                }
            }
        }
        return sb.toString();
    }

    /**
     * 指定路径生成
     * 
     * @param String path，路径名
     * @return String，路径名
     */
    public static String getSavePath(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // Missing parent directories are created too; the path is returned unchanged so
            // callers can build a file name from it in one expression.
            directory.mkdirs();
        }
        return path;
    }

    /**
     * 转全角的函数(SBC case)
     * 
     * @param input
     *            任意字符串
     * @return 全角字符串
     * 
     * 
     */
    public static String ToSBC(String input) {
        // 半角转全角：
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Space (32) maps to 12288 and every other char below 127 moves up by 65248, so 'A'
            // (65) becomes 65313; chars from 127 up are left as they are.
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 向模板写入内容
     * 
     * @param Map
     *            <String, String> map（将要写入的内容）
     * @param String
     *            filepath（templates 模板文件的路径 full入）
     * @param String
     *            path（生成文件的路径）
     * @param String
     *            targetname（生成文件的名称）
     * @return void
     */
    public static void rgModel(Map<String, String> map, String path,
            String targetname, String filepath) {
        InputStream ins = null;
        String sourcecontent = "";

        try {
            // Same chunked read as readByteRtf, each block of up to 1024 bytes decoded with the
            // default charset. If opening fails, the exception is printed and the empty content
            // still goes through replacement and is written.
            ins = new FileInputStream(filepath);
            byte[] b = new byte[1024];
            if (ins == null) {
                System.out.println("源模板文件不存在");
            }
            int bytesRead = 0;
            while (true) {
                bytesRead = ins.read(b, 0, 1024);
                if (bytesRead == -1) {
                    System.out.println("读取模板文件结束");
                    break;
                }
                sourcecontent += new String(b, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String targetcontent = "";
        // 增加在map 中传入 null 表示替换为空
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each key is replaced wherever it occurs in the whole template, one entry at a time
            // in the map's iteration order.
            sourcecontent = replaceRTF(entry.getKey(),
                    sourcecontent, entry.getValue());
        }
        try {
            // The writer replaces any earlier file of the same target name. The path is joined
            // with a slash.
            FileWriter fw = new FileWriter(getSavePath(path) + "/"
                    + targetname + ".rtf", false);
            PrintWriter out = new PrintWriter(fw);
            if (targetcontent.equals("") || targetcontent == "")
                out.println(sourcecontent);
            else
                out.println(targetcontent);
            // Closing the PrintWriter flushes the buffered text, followed by the line separator
            // println added, to the file.
            out.close();
            fw.close();
            // getSavePath is called again here only to build the log message; the directory
            // already exists.
            System.out.println(getSavePath(path) + "  该目录下生成文件" + targetname
                    + " 成功");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 替换函数
     * 
     * @param String
     *            temp（将要匹配的模板号）
     * @param String
     *            content（模板文件正文内容）
     * @param String
     *            replacecontent（将要替换的内容）
     * @return String
     */
    public static String replaceRTF(String temp, String content,
            String replacecontent) {
        String rc = "";
        // Empty values, like null, remove the placeholder; others are GBK hex-escaped via
        // strToRtf, which also updates inext. String.replace swaps every literal occurrence, so
        // temp has no regex meaning.
        if (replacecontent != null && !"".equals(replacecontent))
            rc = strToRtf(replacecontent);
        return content.replace(temp, rc);
    }

    /**
     * 删除指定文件
     * 
     * @param String
     *            filePathAndName，路径名（full要义）
     * @return void
     */
    public static void delFile(String filePathAndName) {
        try {
            java.io.File myDelFile = new java.io.File(filePathAndName);
            // File.delete reports a missing or undeletable file by returning false rather than
            // throwing, so the catch handles only runtime exceptions such as SecurityException.
            myDelFile.delete();

        } catch (Exception e) {
            System.out.println("删除文件操作出错");
            e.printStackTrace();

        }

    }

    /**
     * WPS打印接口（使用前需要先执行rgModel方法生成 .rtf）
     * 
     * @param String
     *            printFilePath:.rtf所在路径
     * @param String
     *            saveFileAs:.rtf文件名（不含扩展名）
     * @param HttpServletResponse
     *            response:response
     * @return void
     */
    public static void printRTF(String printFilePath, String saveFileAs,
            HttpServletResponse response) {

        // The parts are joined without a separator, so printFilePath must end with one; saveFileAs
        // omits the .rtf extension.
        File noteFile = new File(printFilePath + saveFileAs + ".rtf");
        if (!noteFile.exists()) {
            try {
                // Without the file the client gets a script that shows an alert and goes back one
                // page, and the method returns.
                response.getWriter()
                        .write("<script language='javascript'>alert('NO FILE');history.back();</script>");
                response.getWriter().flush();
                response.getWriter().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        } else {
            long length = noteFile.length();
            InputStream in = null;
            try {
                in = new FileInputStream(noteFile);
                if (in != null) {
                    String fs = noteFile.getName();
                    // reset discards any headers and buffered output already set, so the download
                    // headers below start from an empty response.
                    response.reset();
                    response.setContentType("application/x-msdownload");
                    String s = "attachment;   filename=" + fs;
                    response.setHeader("Content-Disposition", s);

                    response.setContentLength((int) length);
                    byte[] w = new byte[2048];
                    int len = 0;
                    // The file is copied to the response in 2048-byte blocks until read reports
                    // the end of the stream.
                    while ((len = in.read(w)) > 0) {
                        response.getOutputStream().write(w, 0, len);
                    }
                    in.close();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return;
    }

    public static void makeWord(String templatePathAndName,
            String wordPathAndName, Map<String, String> variableMap,
            HttpServletResponse resp) {
        try {
            // 使用apache的文件工具类读取模板文件
            String template = FileUtils.readFileToString(new File(
                    templatePathAndName));
            // 替换内容
            for (Map.Entry<String, String> entry : variableMap.entrySet()) {
                // Keys and values are used literally; a null value makes replace throw
                // NullPointerException, which the catch prints, so no file is written. FileUtils
                // reads and writes with the platform default charset.
                template = template.replace(entry.getKey(), entry.getValue());
            }
            // 保存为doc文件
            File newfile = new File(wordPathAndName);
            // The target is overwritten if present, and missing parent directories are created.
            FileUtils.writeStringToFile(newfile, template);
            // 输出到响应，下载文件到客户端
            if (resp != null) {
                // Only when a response is given is the written file passed to
                // POIUtil.makeFileToResponse; the three-argument overload passes null and just
                // writes the file.
                POIUtil.makeFileToResponse(wordPathAndName, resp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void makeWord(String templatePathAndName,
            String wordPathAndName, Map<String, String> variableMap) {
        makeWord(templatePathAndName, wordPathAndName, variableMap, null);
    }

    /**
     * 获取图片
     *
     * @param pathAndName
     * @return
     */
    public static String getByteArrayImageStr(String pathAndName) {
        // The root directory comes from the uploadFilePath property; if StringUtil.isEmpty reports
        // it empty, no file is read and "" is returned.
        String uploadFilePath = PropertiesUtil.getValue("uploadFilePath");
        if (!StringUtil.isEmpty(uploadFilePath)) {
            return getByteArrayImageStr(uploadFilePath, pathAndName);
        } else {
            return "";
        }
    }

    /**
     * 获取图片
     *
     * @param rootPath
     * @param pathAndName
     * @return
     */
    public static String getByteArrayImageStr(String rootPath, String pathAndName) {
        if (!StringUtil.isEmpty(pathAndName)) {
            // Root and relative name are joined with the platform separator; a missing file or
            // empty name yields "".
            String realPathAndName = rootPath + File.separator + pathAndName;
            File temp = new File(realPathAndName);
            if (temp.exists()) {
                return convertByteArrayToStr(FileUtil.getByteFromFile(realPathAndName));
            }
        }
        return "";
    }

    public static String convertByteArrayToStr(byte[] bt) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bt.length; i++) {
            // Masking with 0xFF gives 0..255, and a leading zero pads single-digit values, so each
            // byte becomes exactly two lower-case hex digits: 0x0A gives "0a", 0xFF gives "ff".
            int v = bt[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String strToRtf2(String str) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (!StringUtil.isEmpty(str)) {
            try {
                // The output is one RTF group: a fixed run of control words, then \'hh with
                // lower-case digits for each GBK byte, then a closing brace, so "A" gives the
                // fixed prefix, \'41 and }. Input StringUtil.isEmpty reports empty gives "".
                stringBuilder.append("{\\rtlch\\fcs1 \\af13 \\ltrch\\fcs0 \\insrsid13462257 \\loch\\af37\\hich\\af37\\dbch\\f13 ");
                byte[] bt = str.getBytes("GBK");
                for (int i = 0; i < bt.length; i++) {
                    stringBuilder.append("\\'");
                    int v = bt[i] & 0xFF;
                    String hv = Integer.toHexString(v);
                    if (hv.length() < 2) {
                        stringBuilder.append(0);
                    }
                    stringBuilder.append(hv);
                }
                stringBuilder.append("}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static String strToRtfForWps(String str) {
        return strToRtf2(str);
    }

    /**
     * 将一个文件转换为RTF字符串
     *
     * @param pathAndName
     * @return
     */
    public static String imageStrToRtf(String pathAndName) {
        return imageStrToRtf(pathAndName, null, null);
    }

    /**
     * 将一个文件转换为RTF字符串
     *
     * @param pathAndName
     * @return
     */
    public static String imageStrToRtf(String pathAndName, Integer width, Integer height) {
        if(width == null){
            // Null sizes default to 28 and 27, which are written as the \picscalex and \picscaley
            // values.
            width = 28;
        }
        if(height == null){
            height = 27;
        }
        String imageStr = getByteArrayImageStr(pathAndName);
        // An empty hex string, from no configured root, an empty name or a missing file, produces
        // "" instead of a picture group. Otherwise the hex data follows the fixed header and a
        // space, and the group is closed after it.
        if (!StringUtil.isEmpty(imageStr)) {
            StringBuffer result = new StringBuffer("");
            result.append("{\\pict{\\*\\picprop\\shplid1032{\\sp{\\sn shapeType}{\\sv 75}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}{\\sp{\\sn pibFlags}{\\sv 64}}{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn fPreferRelativeResize}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}\\picscalex");
            result.append(width);
            result.append("\\picscaley");
            result.append(height);
            result.append("\\piccropl0\\piccropr0\\piccropt0\\piccropb0\\picw12515\\pich12753\\picwgoal7095\\pichgoal7230\\jpegblip\\bliptag736614915{\\*\\blipuid 2be7da032cca9a1064c026e77aa32357} ");
            result.append(imageStr);
            result.append("}");
            return result.toString();
        } else {
            return "";
        }
    }
}

/*
 * Converts Word documents to other formats by driving Word over COM through JACOB. It opens the
 * source in a hidden Word instance, calls SaveAs with a numeric FileFormat code, closes the
 * document without saving, then quits Word and releases the COM thread. typeMap turns an output
 * extension into that code, and outtypeMap turns a code back into an extension.
 * `to(String,String)` derives the code from the target's extension, while `change` builds output
 * file names from the code and walks directory trees recursively. Each conversion starts and quits
 * its own Word process.
 */
package com.sylarix.app.util;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 转换工具类
 */
public class WordToOtherUtil {

	private static Logger log = Logger.getLogger(WordToOtherUtil.class);
	
	/**
	 * Maps a lowercase extension to the FileFormat code passed to SaveAs. outtypeMap below is its
	 * exact inverse, so both maps must be edited together.
	 */
	static Map<String,Integer> typeMap = new HashMap<String,Integer>();
	static Map<Integer,String> outtypeMap = new HashMap<Integer,String>();
	static{
		typeMap.put("doc", 0 );
		typeMap.put("dot", 1);
		typeMap.put("txt", 2);
		typeMap.put("rtf", 6);
		typeMap.put("htm", 8);
		typeMap.put("html", 9);
		typeMap.put("xml", 11);
		typeMap.put("docx", 12);
		typeMap.put("dotx", 14);
		typeMap.put("dotm", 15);
		typeMap.put("pdf", 17);
		typeMap.put("xps", 18);
		
		outtypeMap.put(0, "doc");
		outtypeMap.put(1, "dot");
		outtypeMap.put(2, "txt");
		outtypeMap.put(6, "rtf");
		outtypeMap.put(8, "htm");
		outtypeMap.put(9, "html");
		outtypeMap.put(11, "xml");
		outtypeMap.put(12, "docx");
		outtypeMap.put(14, "dotx");
		outtypeMap.put(15,"dotm");
		outtypeMap.put(17, "pdf");
		outtypeMap.put(18, "xps");
	}
	/**
	 * word转PDF
	 * @param docfile
	 * @param toFile
	 */
	public static void toPdf(String docfile,String toFile){
		log.debug("源文件："+docfile+"，目的文件："+toFile);
		// 17 is the pdf entry in typeMap.
		to(docfile,toFile,17);
	}
	
	
	public static void to(String docfile,String toFile){
		if(StringUtils.isNotEmpty(docfile) && StringUtils.isNotEmpty(toFile)){
			// Takes the text after the last dot and lowercases it, so "out/Report.PDF" gives "pdf"
			// and the code 17. With no dot, lastIndexOf returns -1 and the whole path becomes the
			// key.
			String typeStr = StringUtils.defaultString(toFile.substring(toFile.lastIndexOf(".")+1)).toLowerCase();
			Integer type = typeMap.get(typeStr);
			// An extension that is not in typeMap leaves the method without converting or logging
			// anything.
			if(type != null){
				to(docfile,toFile, type);
			}
		}
	}
	
	public static void to(String docfile,String toFile,int type){
		File toFileFile = new File(toFile);
		// Removes any existing target first. A false return, for example when no such file exists,
		// is ignored.
		toFileFile.delete();
		// Starts a separate Word process for this one conversion. The finally block has to quit it
		// on every path.
		ActiveXComponent app = new ActiveXComponent("Word.Application"); // 打开word  
        try {  
        	app.setProperty("Visible", new Variant(false));  
        	Dispatch docs = app.getProperty("Documents").toDispatch();  
        	// Open's positional arguments are FileName, ConfirmConversions=false and
        	// ReadOnly=true, so the source is never modified.
        	Dispatch doc = Dispatch.invoke(  
        	docs,  
        	"Open",  
        	Dispatch.Method,  
        	new Object[] {  
        	docfile, new Variant(false),  
        	new Variant(true) }, new int[1]).toDispatch();  
        	// The output format comes from type alone. The extension of toFile does not affect it.
        	Dispatch.invoke(doc, "SaveAs", Dispatch.Method,
        	new Object[] {
        	toFile, // FileName
        	new Variant(type) }, // FileFormat  
        	new int[1]);  
        	Variant f = new Variant(false);  
        	// Close with false discards any changes Word made to the opened document.
        	Dispatch.call(doc, "Close", f);  
        } catch (Exception e) {  
       		// Failures are only logged, and the caller gets no indication of them.
       		log.error("文档转换失败:" + e.getMessage(),e);
        } finally {  
        	if (app != null) {
        		// Runs after both success and failure, so Word is quit and the COM thread released
        		// every time.
        		app.invoke("Quit", new Variant[] {});
        		ComThread.Release();
        		} 
        } 
	}
	/**
     * 将所有文件转换为PDF文件
     * @param sourceFilesPath 源文件所在路径
	 * @param destinationFilesPath PDF文件存放路径
     */
    public  static void changeToPdf(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,17);
    }
    /**
     * 将所有文件转换为TXT文件
     * @param sourceFilesPath 源文件所在路径
	 * @param destinationFilesPath TXT文件存放路径
     */
    public static void  changeToTxt(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,2);
    }
    /**
     * 将所有文件转换HTM为文件
     * @param sourceFilesPath 源文件所在路径
	 * @param destinationFilesPath HTM文件存放路径
     */
    public static void  changeToHtml(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,8);
    }
    /**
     * 将所有文件转换HTML为文件
     * @param sourceFilesPath 源文件所在路径
	 * @param destinationFilesPath HTML文件存放路径
     */
    public static void  changeToHtm(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,9);
    }
    /**
     * 将所有文件转换XML为文件
     * @param sourceFilesPath 源文件所在路径
	 * @param destinationFilesPath XML文件存放路径
     */
    public static void  changeToXml(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,11);
    }
    /**
     * 将所有文件转换DOCX为文件
     * @param sourceFilesPath 源文件所所在路径
	 * @param destinationFilesPath DOCX文件存放路径
     */
    public static void  changeToDocx(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,12);
    }
    
    
    /**
     * 将所有文件转换XPS为文件
     * @param sourceFilesPath 源文件所所在路径
	 * @param destinationFilesPath XPS文件存放路径
     */
    public static void  changeToXps(String sourceFilesPath,String destinationFilesPath){
    	change(sourceFilesPath,destinationFilesPath,18);
    }
    
	/**
     * 将指定路径下的文件格式批量转换
     * @param source 源文件所在路径
	 * @param destination 目的文件所在路径
	 * @param type 转换后的文档格式 例：17为PDF
     */
    @SuppressWarnings("unused")
	public static boolean change(String source,String destination,int type){
        // Becomes true only when a single file was converted here. Results of recursive calls are
        // not combined, so a directory run returns false.
        boolean flag=false;
    	
		File sourcePathFile = new File(source);
    	if(sourcePathFile.isFile()){
    		String fileName=sourcePathFile.getName();
    		// Uses the last four characters as the type check. For example, "a.doc" gives ".doc"
    		// and "a.docx" gives "docx", while "b.dotx" gives "dotx" and is skipped as non-Word.
    		String fileType=StringUtils.right(fileName,4);
    		String outFile = destination;
    		// A destination without a dot is treated as a directory, and one with a dot as the
    		// full output path. For example, "out" plus "report.doc" with type 17 gives
    		// "out/report.pdf".
    		if(!destination.contains(".")){
    			outFile = destination+File.separator+StringUtils.substringBeforeLast(fileName,".")+"."+outtypeMap.get(type);
    		}
    		if(fileType.equals("docx") || fileType.equals(".doc")||fileType.equals(".rtf") || fileType.equals(".dot")){//判断文件是否是word文档
    			log.debug("正在转换。。。");
    			log.debug("源文件："+source+"，目的文件："+outFile);
    			File outFileFile = new File(outFile);
    			outFileFile.delete();
                // Like `to`, this launches its own hidden Word instance for each file it converts.
                ActiveXComponent app = new ActiveXComponent("Word.Application"); // 打开word  
                try {  
                	app.setProperty("Visible", new Variant(false));  
                	Dispatch docs = app.getProperty("Documents").toDispatch();  
                	Dispatch doc = Dispatch.invoke(  
                	docs,  
                	"Open",  
                	Dispatch.Method,  
                	new Object[] {  
                	source, // FileName  
                	new Variant(false), // ConfirmConversions  
                	new Variant(true) }, // ReadOnly  
                	new int[1]).toDispatch();  
                	Dispatch.invoke(doc, "SaveAs", Dispatch.Method,
                	new Object[] {
                	outFile, // FileName  
                	new Variant(type) }, // FileFormat  
                	new int[1]);  
                	Variant file = new Variant(false);  
                	Dispatch.call(doc, "Close", file);
                	
                	flag=true;
                } catch (Exception e) {  
               		log.error("文档转换失败:" + e.getMessage(),e);
                } finally {  
                	if (app != null) {
                		app.invoke("Quit", new Variant[] {});
                		ComThread.Release();
                		} 
                }  
    			log.debug("转换完毕");
    		}else{
    			log.debug("非word文档");
    		}
    	}else{
        	// When source is not a file, it is processed as a folder only if destination already
        	// exists as a directory. Otherwise nothing happens.
        	File destinationFile = new File(destination); 
        	if(destinationFile.isDirectory()){ //当Path为目录时
        		File[] files = sourcePathFile.listFiles();
        		for (int i = 0; i < files.length; i++) {
        			File f = files[i];
        			// Rebuilds each child's path from source, so the recursion sees the same
        			// separator style that the caller used.
        			String sourceChild = source+File.separator+f.getName();
        			String childDestination = destination;
        			if (f.isDirectory()) {
        				String dirName = f.getName();
        				int dotIndex = dirName.lastIndexOf(".");
        				// Mirrors a subdirectory under destination with its last dot-suffix
        				// removed. For example, "v1.2" becomes destination/v1, which is created
        				// before descending into it.
        				childDestination = destination+File.separator+(dotIndex >= 0 ? dirName.substring(0,dotIndex) : dirName);
        				mkdir(childDestination);
        			}
           			log.debug("转换后文件所在路径："+childDestination);
        			change(sourceChild,childDestination,type);
        		}
        	}	
    	}
		// Logged at the end of every call, including each recursive one.
		log.debug("所有文档转换完毕");
    	return flag;
    }
    
    /** 
     * 创建文件夹 
     * @param mkdirName 
     */
	 public static void mkdir(String mkdirName) {  
		try {
	    	boolean bFile = false;
			// File.mkdir creates only the last path level, so the parent must already exist. The
			// recursion in change creates parents before children.
			File dirFile = new File(mkdirName); // 目标目录   
			bFile = dirFile.exists();  
			// An existing path of any kind, file or directory, counts as present and nothing is
			// created.
			if (bFile == true) {   
				log.debug("已经存在文件夹" + mkdirName);    
			}else{   
			    log.debug("新建文件夹" + mkdirName);
				bFile = dirFile.mkdir();  
				if (bFile == true) {    
					log.debug("文件夹创建成功");    
				}else {    
					log.error(" 文件夹创建失败，清确认磁盘没有写保护并且空件足够");    
			    }   
			}  
		} catch (Exception err) {   
			 log.error("文件夹创建发生异常:"+err.getMessage(),err);
		}  
	}

	/**
	 * 判断文件路径是否存在
	 * @param path 文件路径
	 * @return boolean 路径已存在返回true,不存在返回false
	 */
	public static boolean isPathExist(String path) { 
		// Stays false if File.exists throws, so an error reads as "not present".
		boolean isPathExist = false;
		try {  
			File pathFile = new File(path); 
			if (pathFile.exists() ) {
				isPathExist = true;
			} else {
				isPathExist = false;
			}
		} catch (Exception err) {
			err.printStackTrace();    
		}
		return isPathExist;
	}  

    public static void main(String[] args){
    	// The destination contains a dot, so change uses it as the exact output file path.
    	changeToPdf("I:/epassport/temp/old/passportGroupInfo.doc","I:/epassport/temp/passportGroupInfo.pdf");
	}
    
    /**
     * Interactive run that asks for a format code on standard input and converts the fixed sample
     * path.
     */
    public static void test1(){

		String sourceFilesPath="";
		sourceFilesPath="I:/epassport/temp/old/passportGroupInfo.doc";
		int destinationFilesType=0;
		int inputNumber=0;
		boolean numFlag=true;
		/*
		 * 让用户进行终端输出交互,让用户选择需要转换的文档类型
		 */
		Scanner sc=new Scanner(System.in);
		System.out.println("您要将word文档转换为哪种文档格式？");
		System.out.println("0:doc \t 2:txt \t 8:html \t 9:htm \t 11:xml \t 12:docx \t 17:pdf \t 18:xps");
		// Only 2, 8, 9, 11, 12 and 17 end the loop. Any other number, including 0 and 18 from the
		// prompt, prints the error and asks again.
		while(numFlag){
			inputNumber=sc.nextInt();
			if(inputNumber==2||inputNumber==8||inputNumber==9||inputNumber==11||inputNumber==12||inputNumber==17){
				numFlag=false;
			}else{
				System.out.println("您的输入有误，请输入要转换的文档类型前的数字");
			}
		}
		destinationFilesType=inputNumber;
		// The destination is the source path up to its last backslash, which change then treats as
		// an output directory.
		change(sourceFilesPath,sourceFilesPath.substring(0,sourceFilesPath.lastIndexOf("\\")),destinationFilesType);
    }
}

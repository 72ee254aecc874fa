package com.sylarix.app.util;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 类描述：生成校验码工具类 
 */
public class CheckCodeUtil {
	/**
	 * Default session key under which the generated code is stored.
	 */
	public static final String checkCodeSessionName = "checkCode";
	
	/**
	 * 取得session中的校验码值
	 * @param req
	 * @return
	 */
	public static String getCheckCode(HttpServletRequest req){
		return getCheckCode(req, checkCodeSessionName);
	}
	
	/**
	 *  取得session中的校验码值 
	 * @param checkCodeSessionName  校验码session名称
	 * @param req
	 * @return
	 */
	public static String getCheckCode(HttpServletRequest req,String checkCodeSessionName){
		// A missing code gives "" and a present one is lower-cased, so callers should lower-case
		// the user's input before comparing; the image itself shows mixed case.
		String realCheckCode = ((String) req.getSession().getAttribute(checkCodeSessionName));
		if(realCheckCode != null){
			realCheckCode = realCheckCode.toLowerCase();
		}else{
			realCheckCode = "";
		}
		
		return realCheckCode;
	}
	
	/**
	 * 生成校验码图片 
	 * @param req
	 * @param resp
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp){
		// Four characters on the default 80x25 image, stored under the default session key.
		makeCheckCode(req, resp, 4);
	}
	
	/**
	 *  生成校验码图片
	 * @param req
	 * @param resp
	 * @param checkCodeSessionName  校验码session名称
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp,String checkCodeSessionName){
		int width = 80, height = 25;
		int number = 4;
		makeCheckCode(req, resp, width, height, number,checkCodeSessionName);
	}
	
	/**
	 *  生成校验码图片
	 * @param req
	 * @param resp
	 * @param number 验证码数量
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp, int number){
		int width = 80, height = 25;
		
		makeCheckCode(req, resp, width, height, number);
	}
	
	/**
	 *  生成校验码图片
	 * @param req
	 * @param resp
	 * @param width
	 * @param height
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp, int width, int height){
		int number = 4;
		makeCheckCode(req, resp, width, height, number);
	}
	
	/**
	 *  生成校验码图片
	 * @param req
	 * @param resp
	 * @param width
	 * @param height
	 * @param number
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp, int width, int height,int number){
		makeCheckCode(req, resp, width, height, number, checkCodeSessionName);
	}

	/**
	 *  生成校验码图片
	 * @param req
	 * @param resp
	 * @param checkCodeSessionName 校验码session名称
	 * @param width
	 * @param height
	 * @param number
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp, int width, int height,int number, String checkCodeSessionName){
		// Each character is drawn uniformly from the positions in this string.
		String codes = "ABCDEFGHIJHTLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		makeCheckCode(req, resp, width, height, number, codes,checkCodeSessionName);
	}
	
	/**
	 * 生成校验码图片 
	 * @param req
	 * @param resp
	 * @param width 图片宽
	 * @param height 图片高
	 * @param number 校验码个数
	 * @param codes 校验码所有字符
	 * @param checkCodeSessionName 校验码session名称
	 */
	public static void makeCheckCode(HttpServletRequest req, HttpServletResponse resp, int width, int height,int number,
									 String codes, String checkCodeSessionName){

		StringBuffer sb = new StringBuffer();

		// 设置响应的类型格式为图片格式  
		resp.setContentType("image/jpeg");

		//创建内存图像并获得其图形上下文
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();

		// 画出边框
		g.setColor(Color.WHITE);
		g.fillRect(0,0,width,height);
		g.setColor(Color.BLACK);
		g.drawRect(0,0,width-1,height-1);

		// 生成随机数
		Random r = new SecureRandom();
		char code;
		int red, green, blue;
		// Horizontal step per character; the default width 80 with 4 characters gives (80 - 1) / 4
		// = 19 px.
		int x = (width - 1) / number;
		// Text baseline sits 20% of the height above the bottom; for height 25 that is 25 - 5 =
		// 20.
		int y = height - ((height * 2) / 10);


		for (int i = 0; i < number; i++) {
			// 从字符数组codes中随机取得一个字符
			code = codes.charAt(r.nextInt(codes.length()));

			// 设置输出字符串的颜色
			red = r.nextInt(255);
			green = r.nextInt(255);
			blue = r.nextInt(255);

			g.setColor(new Color(red, green, blue));

			// Font size varies per character from height/2 to height-1, e.g. 12 to 24 for height
			// 25.
			Font f = new Font("Arial", Font.PLAIN, random(height / 2, height));
			g.setFont(f);

			// 输出生成的字符到图像上
			g.drawString(String.valueOf(code), i * x + 1, y);

			// The session value holds exactly the drawn characters, in drawing order.
			sb.append(code);
		}

		// 将生成的字符保存到会话中以方便在登录的时候检查输入的字符是否正确
		req.getSession().setAttribute(checkCodeSessionName, sb.toString());

		// 生成火花
		for (int i = 0; i < 50; i++) {
			red = r.nextInt(255);
			green = r.nextInt(255);
			blue = r.nextInt(255);

			g.setColor(new Color(red, green, blue));
			g.drawOval(r.nextInt(width),r.nextInt(height),1,1);
		}


		// Encoding errors are only printed; the session code is already set by this point.
		try {
			OutputStream out = resp.getOutputStream();

			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);

			encoder.encode(image);
			out.flush();
			out.close();
		} catch (ImageFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 类似random方法 
	 * @param min
	 * @param max
	 * @return
	 */
	public static int random(int min, int max){
		// Result lies in [min, max-1]; max must be greater than min.
		int m = (new Random()).nextInt(9999999) % (max - min);
		
		return (m + min);
	}
}

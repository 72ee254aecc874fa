/*
 * Requests a captcha image through the mock MVC stack and checks that it is a 120x25 JPEG, with
 * width and length taken from the parameters and a height of 25. The 6-character code is stored in
 * the session under checkCodeSessionName. getCheckCode returns that code lowercased for a request
 * sharing the session, and an empty string when the request's session lacks it.
 */
package com.sylarix.app.util;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.sylarix.app.WebTestCase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class CheckCodeUtilTest extends WebTestCase {

	@Test
	public void readsBackTheCodeOfTheImage() throws Exception {
		signIn("admin", "123456");
		byte[] jpeg = mvc.perform(get("/appCommonController.do", "randCodeImage").param("width", "120").param("number", "6"))
				.andExpect(content().contentType("image/jpeg")).andReturn().getResponse().getContentAsByteArray();
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
		assertEquals(120, img.getWidth());
		assertEquals(25, img.getHeight());
		String stored = (String) session.getAttribute(CheckCodeUtil.checkCodeSessionName);
		assertEquals(6, stored.length());

		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setSession(session);
		assertEquals(stored.toLowerCase(), CheckCodeUtil.getCheckCode(req));
		assertEquals("", CheckCodeUtil.getCheckCode(new MockHttpServletRequest()));
	}
}

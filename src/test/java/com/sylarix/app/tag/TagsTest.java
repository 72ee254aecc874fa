/*
 * Renders JSP tag handlers without a container and checks the markup they write. A test sets
 * attributes, runs the tag against a MockPageContext, flushes the writer and reads the UTF-8
 * response text. setUp is called again mid-test to get a fresh response, so a second render does
 * not append to the first. The same handler object is reused to show what it keeps or rebuilds
 * between uses. DataTableTag acts as a parent: its column and opt tags are run as children with
 * setParent, and the table markup is read after the table's end tag.
 */
package com.sylarix.app.tag;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.sylarix.app.tag.core.AutocompleteTag;
import com.sylarix.app.tag.core.DataTableColumnOptTag;
import com.sylarix.app.tag.core.DataTableColumnTag;
import com.sylarix.app.tag.core.DataTableTag;
import com.sylarix.app.tag.core.DownloadTag;
import com.sylarix.app.tag.core.PluginsTag;
import com.sylarix.app.tag.core.ShowImageTag;
import com.sylarix.app.tag.core.TreeTag;
import com.sylarix.app.tag.core.UploadImageTag;
import com.sylarix.app.tag.core.easyui.CombotreeTag;

import java.io.File;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/** Each tag as a page runs it: start and end on a page context, the markup read from the response. */
public class TagsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Kept so tests can inspect the session the tags write to.
	 */
	private MockHttpServletRequest request;
	private MockPageContext page;

	/**
	 * The UTF-8 encoding lets the Chinese titles come back intact from getContentAsString.
	 */
	@Before
	public void setUp() {
		MockServletContext sc = new MockServletContext();
		request = new MockHttpServletRequest(sc);
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(sc, request, response);
	}

	/**
	 * Runs the tag with no body, then flushes the page writer so its output reaches the response.
	 * It returns all the response text, including anything earlier tags wrote to this page.
	 */
	private String render(TagSupport tag) throws Exception {
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	/**
	 * The parent must be set before doStartTag so the child can find the table. Nothing is flushed
	 * here, because the caller reads the whole table once.
	 */
	private void child(DataTableTag dt, TagSupport tag) throws Exception {
		tag.setPageContext(page);
		tag.setParent(dt);
		tag.doStartTag();
		tag.doEndTag();
	}

	@Test
	public void dataTableWritesTableHeadersAndInitScriptFromItsColumns() throws Exception {
		// Builds the users table from a sortable username column, a hidden departname column, and
		// an opts column with one edit action.
		DataTableTag dt = new DataTableTag();
		dt.setId("users");
		dt.setUrl("appCommonController.do?queryUser");
		dt.setPageContext(page);
		dt.doStartTag();
		DataTableColumnTag name = new DataTableColumnTag();
		name.setTitle("用户名");
		name.setField("username");
		name.setSortable(true);
		child(dt, name);
		DataTableColumnTag dept = new DataTableColumnTag();
		dept.setTitle("部门");
		dept.setField("departname");
		dept.setHidden(true);
		child(dt, dept);
		DataTableColumnTag opts = new DataTableColumnTag();
		opts.setType("opts");
		child(dt, opts);
		DataTableColumnOptTag edit = new DataTableColumnOptTag();
		edit.setTitle("编辑");
		edit.setUrl("appCommonController.do?getDatagrid");
		edit.setFunname("edit(username,{x})");
		child(dt, edit);
		dt.doEndTag();
		page.getOut().flush();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertThat(html, containsString("<table id=\"users\""));
		assertThat(html, containsString("<th width=\"null\">用户名</th><th width=\"null\">部门</th><th width=\"null\">操作</th>"));
		assertThat(html, containsString("var users_url ='appCommonController.do?queryUser';"));
		assertThat(html, containsString("columns: [  {\"data\": \"username\"},  {\"data\": \"departname\"},  {\"data\": null}],"));
		// funname "edit(username,{x})" becomes a call passing the title, the url, two empty
		// strings, then the row field a.username and the braced name as the plain JavaScript
		// variable x.
		assertThat(html, containsString("onclick=\\\"edit('编辑','appCommonController.do?getDatagrid','','','\"+a.username+\"','\"+x+\"')\\\""));
		// hidden and sortable default to false: the department column is hidden and, like the opts column, not sortable
		assertThat(html, containsString("{\"bVisible\": false, \"aTargets\": [ 1, ]},{\"orderable\":false,\"aTargets\":[1,2,]}"));

		// a reused handler drops the columns of its last use
		setUp();
		// Rendered again with no child tags, the table writes only this message instead of markup.
		assertEquals("dataTable至少要有一列", render(dt));
	}

	@Test
	public void dataTableWritesSearchingAndOrderingFalseAndHandsOptsItsIdField() throws Exception {
		// With idField set and an opt whose funname has no arguments, the row's userId field
		// becomes the last argument.
		DataTableTag dt = new DataTableTag();
		dt.setIdField("userId");
		dt.setSearching(false);
		dt.setOrdering(false);
		dt.setPageContext(page);
		dt.doStartTag();
		DataTableColumnTag opts = new DataTableColumnTag();
		opts.setType("opts");
		child(dt, opts);
		DataTableColumnOptTag view = new DataTableColumnOptTag();
		view.setTitle("查看");
		view.setFunname("openUrl");
		child(dt, view);
		dt.doEndTag();
		page.getOut().flush();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		// searching and ordering are written into the init options only as shown when switched
		// off.
		assertThat(html, containsString("\"searching\": false,\"ordering\": false,"));
		assertThat(html, containsString("openUrl('查看','','','','\"+a.userId+\"')"));
	}

	@Test
	public void treeLoadsTheOrgTreeFromAppTagController() throws Exception {
		// The async simple_su tree names its setting <id>TreeSetting, loads from loadSysUnitTree
		// and sends the clicked node's id as parentCorpId, which is the parameter the controller
		// reads.
		TreeTag tree = new TreeTag();
		tree.setId("unit");
		tree.setType("simple_su");
		tree.setAsync(true);
		String html = render(tree);
		assertThat(html, containsString("var unitTreeSetting = {check: {enable: false},data: {simpleData: {enable: true}},async: {enable: true,dataType: 'json',url: 'appTagController.do?loadSysUnitTree',autoParam: ['id=parentCorpId'],otherParam: {'orderBy':'isLeaf'}"));
		assertThat(html, containsString("<ul id='unitUlId' class='ztree'"));
		// The simple_su_all_p type switches to the person tree and adds isFilter false.
		tree.setType("simple_su_all_p");
		assertThat(render(tree), containsString("url: 'appTagController.do?loadSysUnitAndPersonTree',autoParam: ['id=parentCorpId'],otherParam: {'orderBy':'isLeaf','isFilter':false}"));
	}

	@Test
	public void uploadImageRecordsItsTypesInTheSessionAndPostsToAutoUploadImage() throws Exception {
		// The tag stores its types under imageType__<name>, which autoUploadImage checks. Its
		// default url is autoUploadImage with the name, and fileMaxSize is -1 when unset.
		UploadImageTag up = new UploadImageTag();
		up.setId("photo");
		up.setName("photo");
		up.setImageType("jpg,png");
		String html = render(up);
		assertEquals("jpg,png", request.getSession().getAttribute("imageType__photo"));
		assertThat(html, containsString("url:'appTagController.do?autoUploadImage&name=photo&fileMaxSize=-1'"));
		assertThat(html, containsString("<input type='file' id='photo' name='photo' desc='upload' onchange='photoUploadImage();' />"));
	}

	@Test
	public void uploadImageKeepsItsUrlAndCropsTheImageOfItsTemplate() throws Exception {
		// A given url is kept, and without a name the upload parameter is uploadImage. Template t2
		// with cropping loads powerFloat and crops the temporary preview image.
		UploadImageTag up = new UploadImageTag();
		up.setId("photo");
		up.setUrl("photoController.do?upload");
		up.setTemplate("t2");
		up.setCropImage(true);
		String html = render(up);
		assertThat(html, containsString("url:'photoController.do?upload&name=uploadImage&fileMaxSize=-1'"));
		assertThat(html, containsString("src=\"/plug-in/jquery-plugs/powerFloat/js/jquery-powerFloat-min.js\""));
		assertThat(html, containsString("photoCropImageInit('tempImagePathAndNameViewImageId')"));
		// The default template with an empty submitName crops the <id>ViewImageId element instead.
		setUp();
		up.setTemplate("default");
		up.setSubmitName("");
		html = render(up);
		assertThat(html, containsString("url:'photoController.do?upload&name=uploadImage&fileMaxSize=-1'"));
		assertThat(html, containsString("photoCropImageInit('photoViewImageId')"));
	}

	@Test
	public void showImageReadsAnAbsolutePathThroughShowImageAndFallsBackToTheDefault() throws Exception {
		// The space in the file name makes the URL-encoding visible, and & is written as &amp;
		// inside the HTML attribute.
		File img = tmp.newFile("a b.jpg");
		ShowImageTag show = new ShowImageTag();
		show.setSubmitNameValue(img.getAbsolutePath());
		String html = render(show);
		assertThat(html, containsString("<img id=\"showImageId\" src=\"appTagController.do?showImage&amp;imageUrl=" + java.net.URLEncoder.encode(img.getAbsolutePath(), "UTF-8") + "\" />"));
		// Once the file is gone, the tag links the default image directly instead of going through
		// showImage.
		img.delete();
		show.setSubmitNameValue(img.getAbsolutePath());
		assertThat(render(show), containsString("src=\"plug-in/sino/ui/default/images/nopics.jpg\""));
		// no image yet: the hidden input submits nothing
		setUp();
		show.setSubmitNameValue(null);
		assertThat(render(show), containsString("name=\"showImageName\" value=\"\" />"));
	}

	@Test
	public void downloadLinksTheCommonDownloadWithTheEncodedName() throws Exception {
		// With an empty context path, the href starts at /. The file name is URL-encoded as UTF-8,
		// with the space encoded as +.
		DownloadTag dl = new DownloadTag();
		dl.setPath("files/a.txt");
		dl.setDownloadFileName("说明 1.txt");
		assertEquals("<a id='downloadId' href='/appCommonController.do?download&path=files/a.txt&downloadFileName=%E8%AF%B4%E6%98%8E+1.txt'  class=''  style='' >下载</a>", render(dl));
		// t2 and t3 run the page's onclick, then download
		dl.setDownloadFileName("");
		dl.setOnclick("count()");
		for (String t : new String[] { "t2", "t3" }) {
			setUp();
			dl.setTemplate(t);
			assertThat(render(dl), containsString("onclick=\"count();location.href='/appCommonController.do?download&path=files/a.txt'\""));
		}
	}

	@Test
	public void pluginsWritesTheTagsOfEachTypeAndTheUsersEasyuiTheme() throws Exception {
		// type is a comma list, and each entry writes its own script and link tags. The -only gray
		// 1.4 entry brings the theme CSS and script but not accordion.css.
		PluginsTag p = new PluginsTag();
		p.setType("jquery-1.9.1,easyui-gray-1.4-only");
		p.setLoadType("all");
		String html = render(p);
		assertThat(html, containsString("src=\"/plug-in/jquery/jquery-1.9.1.min.js\""));
		assertThat(html, containsString("href=\"/plug-in/easyui/themes/gray/easyui.css\""));
		assertThat(html, containsString("src=\"/plug-in/easyui/jquery.easyui.min.1.4.js\""));
		assertThat(html, not(containsString("accordion.css")));
		setUp();
		// Plain "easyui" takes its theme from the session's sysTheme and writes the link with id
		// easyuiTheme.
		request.getSession().setAttribute("sysTheme", "bootstrap");
		p.setType("easyui");
		assertThat(render(p), containsString("<link id=\"easyuiTheme\" rel=\"stylesheet\" type=\"text/css\" href=\"/plug-in/easyui/themes/bootstrap/easyui.css\">"));
	}

	@Test
	public void autocompleteBindsItsItemsToItsInput() throws Exception {
		AutocompleteTag ac = new AutocompleteTag();
		ac.setId("tagName");
		// The comma-separated items become a JavaScript array bound to the input with minChars 1.
		// The name and value are empty because they were not set.
		ac.setItems("tree,张三");
		String html = render(ac);
		assertThat(html, containsString("$(\"#tagName\").autocomplete([\"tree\",\"张三\"],{minChars: 1"));
		assertThat(html, containsString("<input id=\"tagName\" name=\"\" value=\"\" />"));
	}

	@Test
	public void combotreeExpandsNodesThroughItsUrl() throws Exception {
		// On expanding a node, the combotree points its tree url at the tag's url plus &id= and
		// the node id, so children load lazily.
		CombotreeTag ct = new CombotreeTag();
		ct.setId("unit");
		ct.setName("departId");
		ct.setUrl("appTagController.do?loadSysUnitTree");
		String html = render(ct);
		assertThat(html, containsString("<input id=\"unit\" name=\"departId\" value=\"\" style=\"width:132px;\" url=\"appTagController.do?loadSysUnitTree\" "));
		assertThat(html, containsString("tree('options').url='appTagController.do?loadSysUnitTree&id='+node.id;"));
		// a reused handler builds the options of its new id and url
		setUp();
		// The reused handler writes the new id and url, not those of its first render.
		ct.setId("dept");
		ct.setUrl("appTagController.do?loadSysUnitAndPersonTree");
		assertThat(render(ct), containsString("$('#dept').combotree('tree').tree('options').url='appTagController.do?loadSysUnitAndPersonTree&id='"));
	}
}

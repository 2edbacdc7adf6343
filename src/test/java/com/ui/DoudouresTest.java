/*
 * Checks Doudoures's list calls against a local HTTP server that answers from stubs/data.tsv,
 * asserting the titles and order of each returned TitleInfo list. One server is started lazily for
 * the whole class, and every test re-points the static service URL at it. Calls that read memory
 * only (GetItemFromNew2, or GetItemByParetCode with true) are expected to give null until a
 * network call fills the cache, then the very same TitleInfo objects.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.ts.ysdw.TitleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TingShuService;

/**
 * Runs each call of Doudoures against the stand-in service of stubs/. The instance and its cache
 * are shared, so each test asks for lists under keys of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DoudouresTest {
	static HttpServer server;
	Doudoures res = Doudoures.instance();

	@Before
	public void pointAtStub() throws IOException {
		// Static and started once, so later tests reuse it; port 0 lets the system pick a free
		// port, read back below.
		if (server == null) {
			server = TingShuService.start(0, "stubs/data.tsv");
		}
		// Set before every test because the URL is a static field that other code can change.
		Doudoures.mStrServerUrl = "http://localhost:" + server.getAddress().getPort()
				+ "/albumservice/TingShuService.asmx";
	}

	static List<String> titles(List<TitleInfo> list) {
		List<String> titles = new ArrayList<String>();
		for (TitleInfo info : list) {
			titles.add(info.mStrTitle);
		}
		return titles;
	}

	@Test
	public void newestListOfAnAlbum() {
		List<TitleInfo> list = res.GetItemFromNew(null, 3, "101");
		assertEquals(Arrays.asList("三国演义 第3回", "三国演义 第2回", "三国演义 第1回"), titles(list));
		// The list is newest first, so index 2 holds the oldest track.
		TitleInfo first = list.get(2);
		assertEquals("10101", first.mncodeID);
		assertEquals("http://media.audiobook.example/sanguo/%E7%AC%AC1%E5%9B%9E.mp3", first.mStrUrl);
		assertEquals("1:0:", first.mStrType);
		assertEquals(120, first.mnPopular);
		assertEquals("袁阔成", first.mBroadcaster);
		assertEquals("netmp3", first.mStrProvince);
		assertEquals("web", first.mStrCity);
		// Under the GetItemByParetCode key the server answers in data-file order, not newest
		// first, so the same three come back reversed.
		assertEquals(Arrays.asList("三国演义 第1回", "三国演义 第2回", "三国演义 第3回"),
				titles(res.GetItemFromNew("GetItemByParetCode", 3, "101")));
	}

	@Test
	public void cacheServesTheSecondCall() {
		assertNull(res.GetItemFromNew2(null, 1, "102"));
		List<TitleInfo> fetched = res.GetItemFromNew(null, 1, "102");
		assertEquals(Arrays.asList("水浒传 第2回"), titles(fetched));
		assertSame(fetched.get(0), res.GetItemFromNew2(null, 1, "102").get(0));
		assertSame(fetched.get(0), res.GetItemFromNew(null, 1, "102").get(0));
	}

	@Test
	public void nullKeyAndAlbumAskForTheRoot() {
		assertEquals(Arrays.asList("评书", "相声"), titles(res.GetItemFromNew(null, 2, null)));
		// A null album is expected to be cached under the root code "1".
		assertEquals(2, res.GetItemFromNew2(null, 2, "1").size());
	}

	@Test
	public void paretCodeKeySendsTheAlbumAsCode() {
		assertEquals(Arrays.asList("水浒传 第1回", "水浒传 第2回"),
				titles(res.GetItemFromNew("GetItemByParetCode", 5, "102")));
	}

	@Test
	public void answerWithoutResultGivesEmptyListAndCachesNothing() {
		// The server answers an unknown operation with a SOAP fault and status 500; the call is
		// expected to give an empty list, not null.
		assertTrue(res.GetItemFromNew("NoSuchOperation", 7, "101").isEmpty());
		assertNull(res.GetItemFromNew2("NoSuchOperation", 7, "101"));
	}

	@Test
	public void playListUnderCode() {
		assertNull(res.GetItemByParetCode("201", "0", true));
		List<TitleInfo> fetched = res.GetItemByParetCode("201", "0", false);
		assertEquals(Arrays.asList("论相声五要素", "我要上春晚"), titles(fetched));
		assertSame(fetched.get(1), res.GetItemByParetCode("201", "0", true).get(1));
	}

	@Test
	public void flagOneAsksForTheItemItself() {
		// Flag "1" is expected to fetch the item whose own code is 10301, not its children.
		assertEquals(Arrays.asList("岳飞传 第1回"), titles(res.GetItemByParetCode("10301", "1", false)));
	}

	@Test
	public void searchSendsChineseAndMarkup() {
		assertEquals(Arrays.asList("三国演义", "三国演义 第1回", "三国演义 第2回", "三国演义 第3回"),
				titles(res.Search("三国")));
		// Sent raw, this markup would break the server's XML parse and bring back a fault.
		assertEquals(Arrays.asList("西游记<少儿版>&原声"), titles(res.Search("<少儿版>&")));
	}

	@Test
	public void hotSearchWords() {
		assertEquals(Arrays.asList("三国演义", "郭德纲相声集", "水浒传", "西游记<少儿版>&原声", "岳飞传"),
				res.getkeyWorld());
	}
}

package com.ui;

import com.ts.ysdw.TitleInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library's one short example: a caller's part, run in the Android host (Robolectric) against
 * the service at -Daddress, with -Dalbum, -Dcode, -Dflag and -Dkeyword as its inputs. The plain
 * test run leaves it out; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class DoudouresExample {
	@Test
	public void run() {
		Doudoures.mStrServerUrl = System.getProperty("address");
		Doudoures res = Doudoures.instance();
		String album = System.getProperty("album");
		String code = System.getProperty("code");
		String flag = System.getProperty("flag");
		String keyword = System.getProperty("keyword");
		System.out.println("Hot words: " + res.getkeyWorld());
		print("Newest of album " + album, res.GetItemFromNew(null, 20, album));
		print("Newest of album " + album + " from memory", res.GetItemFromNew2(null, 20, album));
		print("Play list of " + code + " (flag " + flag + ") from memory", res.GetItemByParetCode(code, flag, true));
		print("Play list of " + code + " (flag " + flag + ")", res.GetItemByParetCode(code, flag, false));
		print("Search " + keyword, res.Search(keyword));
	}

	static void print(String heading, List<TitleInfo> list) {
		System.out.println(heading + ":" + (list == null ? " null" : ""));
		if (list != null) {
			for (TitleInfo info : list) {
				System.out.println("  " + info.mStrTitle + " | " + info.mncodeID + " | " + info.mStrType + " | " + info.mStrUrl);
			}
		}
	}
}

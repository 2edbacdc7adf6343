/*
 * Checks that EncodeUrl percent-encodes only the multi-byte character and htmlEncode turns it into
 * a decimal reference.
 */
package com.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeTest {
	@Test
	public void encodesOnlyMultiByteCharacters() {
		assertEquals("a/%E4%B8%AD", Doudoures.EncodeUrl("a/中", "utf-8"));
		assertEquals("&#20013;a", Doudoures.htmlEncode("中a"));
	}
}

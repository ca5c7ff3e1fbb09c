/*
 * Exercises NFilter end to end on values that NFilterClient encrypts to a generated server key
 * pair. It covers loading keys from a properties file or from key files, decrypting numbers and
 * each string version, decrypting request parameters, E2K and replace decoding, and the error
 * codes 530, 540 and 550. Key and properties files are written into a JUnit temporary folder by
 * write.
 */
package com.melvivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import com.melvivio.exception.E530_NFilterKeyException;
import com.melvivio.exception.E540_NFilterDecryptException;
import com.melvivio.exception.E550_NFilterFileKeyNotFoundException;
import com.melvivio.exception.NFilterException;

public class NFilterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own key pair;
	 * keys[0] is the private key, and keys[1] is the public key that the client encrypts to.
	 */
	private final String[] keys = NFilterClient.generateServerKeys();
	private final NFilterClient client = new NFilterClient(keys[1]);

	@Test
	public void initFromPropertiesThenDecNum() throws Exception {
		// a key file that fails to load leaves no key, so init(properties) reads its file again
		assertCode("550", E550_NFilterFileKeyNotFoundException.class, () -> NFilter.init("no.key", "no.pub"));
		assertCode("550", E550_NFilterFileKeyNotFoundException.class, () -> NFilter.init("no.properties"));

		// The nested write calls create both key files before the properties text naming their
		// absolute paths is written, so init finds them.
		File props = write("nfilter.properties", "PrivateKeyFile=" + write("private.key", keys[0]).getAbsolutePath()
				+ "\nPublicKeyFile=" + write("public.key", keys[1]).getAbsolutePath());
		assertTrue(NFilter.init(props.getPath()));
		assertEquals("0123456789", new NFilter().decNum(client.encNum("0123456789")));
	}

	@Test
	public void initFromKeyFilesThenDecNum() throws Exception {
		NFilter.init(write("private.key", keys[0]).getPath(), write("public.key", keys[1]).getPath());
		assertEquals("9081", new NFilter().decNum(client.encNum("9081")));
	}

	@Test
	public void decStrReadsEachVersion() throws Exception {
		// A single NFilter built with the private key decodes all three versions, although each
		// value comes from a fresh client key pair made by encStr.
		NFilter nfilter = new NFilter(keys[0]);
		assertEquals("Old style v11", nfilter.decStr(client.encStr("Old style v11", "v11")));
		assertEquals("pass word v12", nfilter.decStr(client.encStr("pass word v12", "v12")));
		assertEquals("P@ss~w0rd!{v13}", nfilter.decStr(client.encStr("P@ss~w0rd!{v13}", "v13")));
	}

	@Test
	public void keyHandedInDecryptsByTag() throws Exception {
		// Built without a key, so each call passes the private key; decrypt takes the value first
		// and the key second, the reverse of decNum and decStr.
		NFilter nfilter = new NFilter();
		assertEquals("31415", nfilter.decNum(keys[0], client.encNum("31415")));
		assertEquals("card", nfilter.decStr(keys[0], client.encStr("card", "v12")));
		assertEquals("2718", nfilter.decrypt(client.encNum("2718"), keys[0]));
		assertEquals("tagged", nfilter.decrypt(client.encStr("tagged", "v13"), keys[0]));
	}

	@Test
	public void forwardDataDecryptsEncryptedParameters() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("account", client.encNum("110245"));
		request.addParameter("password", client.encStr("s3cret", "v12"));
		request.addParameter("pin", client.encStr("P@ss~1", "v13"));
		// The plain memo checks that a value with no encrypted form passes through forwardData
		// unchanged.
		request.addParameter("memo", "plain");

		HttpServletRequest forwarded = new NFilter(keys[0], request).forwardData();
		assertEquals("110245", forwarded.getParameter("account"));
		assertEquals("s3cret", forwarded.getParameter("password"));
		assertEquals("P@ss~1", forwarded.getParameter("pin"));
		assertEquals("plain", forwarded.getParameter("memo"));

		// a number whose third character is no digit: NF_STR v12 chunks under the NF_NUM tag
		String str = client.encStr("12x", "v12");
		MockHttpServletRequest broken = new MockHttpServletRequest();
		// Removes the 12 characters at offset 72, the encoded NF_STR tag (8 Base64 characters for
		// 6 bytes) plus encoded v12 (4 for 3 bytes), and puts the 8-character tag in their place,
		// so the v12 chunks follow it directly.
		broken.addParameter("account", str.substring(0, 72) + "TkZfTlVN" + str.substring(84));
		assertThrows(NullPointerException.class, () -> new NFilter(keys[0], broken).forwardData());
	}

	@Test
	public void e2kDecryptReplacesTaggedElements() throws Exception {
		// Each E2K_NUM or E2K_CHAR tag wraps an encrypted value; the whole tag must be replaced by
		// its plain text, and the surrounding XML must stay as it was.
		String xml = "<pay><amount><E2K_NUM " + client.encNum("5000") + "></amount><name><E2K_CHAR "
				+ client.encStr("Kim", "v12") + "></name></pay>";
		assertEquals("<pay><amount>5000</amount><name>Kim</name></pay>", new NFilter(keys[0]).E2K_Decrypt(xml));
	}

	@Test
	public void replaceDecryptUsesKeyOfLastValue() throws Exception {
		NFilter nfilter = new NFilter(keys[0]);
		// This call only sets the key that ReplaceDecrypt uses: client.replace shifts character i
		// by 129 + r + i, with r from 0 to 99 taken from the key of this last encStr, so r = 5
		// turns 'r' at i = 0 into 'r' + 134.
		nfilter.decStr(client.encStr("first", "v12"));
		assertEquals("replaced text", nfilter.ReplaceDecrypt(client.replace("replaced text")));
	}

	@Test
	public void getVersion() {
		assertEquals("1.9.11", new NFilter().getVersion());
	}

	@Test
	public void licenceCheckIsRefused() {
		// Only requires a nonzero result for these license values; the exact code is not pinned.
		assertNotEquals(0, new NSaferJNI().N_NSHCCheck("license.dat".getBytes(), "NFilter".getBytes(),
				"20261217".getBytes(), "host".getBytes(), "127.0.0.1".getBytes()));
	}

	@Test
	public void emptyKeyGivesE530() {
		assertCode("530", E530_NFilterKeyException.class, () -> new NFilter(""));
		// An empty key and a key holding characters outside Base64 (a space and '!') both fail at
		// construction with code 530.
		assertCode("530", E530_NFilterKeyException.class, () -> new NFilter("not base64!"));
	}

	@Test
	public void badDataGivesE540() {
		NFilter nfilter = new NFilter();
		String value = client.encNum("1234");
		char c = value.charAt(90);
		// Swaps the character at index 90, inside the encrypted part after the encoded key and
		// tag, for 'A' or 'B', whichever differs, so the body no longer matches its MAC.
		String changed = value.substring(0, 90) + (c == 'A' ? 'B' : 'A') + value.substring(91);
		// Sealed to another server's public key, so keys[0] cannot open it.
		String otherKey = new NFilterClient(NFilterClient.generateServerKeys()[1]).encStr("x", "v12");

		assertCode("540", E540_NFilterDecryptException.class, () -> nfilter.decNum(keys[0], ""));
		assertCode("540", E540_NFilterDecryptException.class, () -> nfilter.decNum(keys[0], changed));
		assertCode("540", E540_NFilterDecryptException.class, () -> nfilter.decStr(keys[0], otherKey));
		assertCode("540", E540_NFilterDecryptException.class, () -> nfilter.decrypt("MDIw", keys[0]));
	}

	@Test
	public void constructMessageFillsArguments() {
		// Placeholders take the array entries in order; the "$1" comes out literally rather than
		// as a group reference, and a null argument prints as null.
		assertEquals("key a.key of $1 failed",
				NFilterException.constructMessage("key {0} of {1} failed", new String[] { "a.key", "$1" }));
		assertEquals("key null", NFilterException.constructMessage("key {0}", new String[] { null }));
	}

	private static void assertCode(String code, Class<? extends NFilterException> type, ThrowingRunnable run) {
		// assertThrows returns the thrown exception, so its error code is checked as well as its
		// type.
		assertEquals(code, assertThrows(type, run).getErrCode());
	}

	private File write(String name, String text) throws IOException {
		// Files go into the rule's temporary folder, which JUnit deletes after each test, so tests
		// never see each other's key files.
		File file = new File(folder.getRoot(), name);
		FileWriter writer = new FileWriter(file);
		writer.write(text + "\n");
		writer.close();
		return file;
	}
}

package com.melvivio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * README example: writes a server key pair and nfilter.properties, encrypts a number and a v13
 * string with the client stand-in, and decrypts them with NFilter.
 */
public class NFilterExample {
	public static void main(String[] args) throws Exception {
		File dir = new File("target/example");
		dir.mkdirs();
		String[] keys = NFilterClient.generateServerKeys();
		File priv = write(new File(dir, "private.key"), keys[0]);
		File pub = write(new File(dir, "public.key"), keys[1]);
		File props = write(new File(dir, "nfilter.properties"),
				"PrivateKeyFile=" + priv.getAbsolutePath() + "\nPublicKeyFile=" + pub.getAbsolutePath());

		NFilter.init(props.getPath());

		NFilterClient client = new NFilterClient(keys[1]);
		String number = client.encNum("20261217");
		String text = client.encStr("Hello,World!", "v13");

		NFilter nfilter = new NFilter();
		System.out.println("decNum: " + nfilter.decNum(number));
		System.out.println("decStr: " + nfilter.decStr(text));
	}

	private static File write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text + "\n");
		writer.close();
		return file;
	}
}

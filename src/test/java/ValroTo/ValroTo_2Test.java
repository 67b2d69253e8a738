package ValroTo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.TestIO.list;
import static testutil.TestIO.read;
import static testutil.TestIO.write;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WordSegServer;

/**
 * The segmentation client against the stand-in server of stubs/, started on a free port.
 */
public class ValroTo_2Test {
	static ServerSocket server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ServerSocket(0);
		Thread t = new Thread(() -> WordSegServer.serve(server));
		t.setDaemon(true);
		t.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	static String props(String name, boolean overwrite) throws Exception {
		write(name, "UTF-8", "host=localhost", "port=" + server.getLocalPort(), "user=u", "pass=p",
				"charsetcode=utf-16le", "errorlogger=" + name + "_logs/ws.log", "overwrite=" + overwrite);
		return name;
	}

	static void writeBytes(String name, byte[] head, String text) throws Exception {
		new File(name).getParentFile().mkdirs();
		byte[] body = text.getBytes("UTF-16LE");
		byte[] all = Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, all, head.length, body.length);
		Files.write(new File(name).toPath(), all);
	}

	@Test
	public void segmentsEveryFileOfAFolderKeepingStructureAndCharset() throws Exception {
		writeBytes("ws_in/a.txt", new byte[0], "今天天氣很好。我們去台北！\n\n你好\n");
		writeBytes("ws_in/sub/b.txt", new byte[] {(byte) 0xFF, (byte) 0xFE}, "他買了<兩本>書。\n");
		StringBuilder longLine = new StringBuilder();
		while (longLine.length() < 3100)
			longLine.append("我們今天去台北看電影，");
		// lines of exactly 3000 characters, one ending in an end mark and one with none
		String ended = longLine.substring(0, 2999) + "。", unmarked = "我們今天去台北看電影".repeat(300);
		writeBytes("ws_in/sub/long.txt", new byte[0], longLine + "最後\n" + ended + "\n" + unmarked + "\n你好\n");
		ValroTo_2.main(new String[] {props("ws.properties", true), "ws_in", "ws_out"});

		List<String> a = read("ws_out/a.txt", "UTF-16LE");
		assertEquals(list("今天天氣很好。", "我們去台北！", "", "你好"), words(a));

		byte[] b = Files.readAllBytes(new File("ws_out/sub/b.txt").toPath());
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFE}, Arrays.copyOf(b, 2));
		assertEquals(list("他買了＜兩本＞書。"), words(list(new String(b, 2, b.length - 2, "UTF-16LE").trim())));

		// the long line is sent in pieces cut at an end mark; they come back on one line
		List<String> longOut = read("ws_out/sub/long.txt", "UTF-16LE");
		assertTrue(longOut.get(0).contains("\t"));
		assertEquals(list(longLine + "最後", ended, unmarked, "你好"), words(longOut));
	}

	/**
	 * Checks that each line is word(tag) tokens and returns the lines' words run together.
	 */
	static List<String> words(List<String> lines) {
		String[] out = new String[lines.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = "";
			for (String token : lines.get(i).trim().split("[\t　]+")) {
				assertTrue(token, token.isEmpty() || token.matches("[^()]+\\([A-Za-z0-9]+\\)"));
				out[i] += token.replaceAll("\\([A-Za-z0-9]+\\)", "");
			}
		}
		return list(out);
	}

	@Test
	public void fullWidthFormsStandForXmlMarkup() throws Exception {
		ValroTo_2 client = new ValroTo_2(props("ws_replace.properties", true));
		assertEquals("＆a＜b＞", client.handleReplaceText("&a<b>", false));
		assertEquals("&a<b>", client.handleReplaceText("＆a＜b＞", true));
	}

	@Test
	public void serverErrorsGoToTheErrorLog() throws Exception {
		writeBytes("ws_err_in/bad.txt", new byte[0], "好\u0001壞\n好的。\n");
		// the error log's folder does not exist yet and is created
		new File("ws_err.properties_logs/ws.log").delete();
		new File("ws_err.properties_logs").delete();
		ValroTo_2.main(new String[] {props("ws_err.properties", true), "ws_err_in", "ws_err_out"});
		assertEquals(list("", "好的。"), words(read("ws_err_out/bad.txt", "UTF-16LE")));
		String log = String.join("\n", read("ws_err.properties_logs/ws.log", "UTF-8"));
		assertTrue(log, log.contains("Error:XML format error") && log.contains("bad.txt,At Line 1"));
	}

	@Test
	public void existingOutputIsKeptUnlessOverwriteIsSet() throws Exception {
		writeBytes("ws_keep_in/a.txt", new byte[0], "你好\n");
		write("ws_keep_out/a.txt", "UTF-16LE", "舊的");
		ValroTo_2.main(new String[] {props("ws_keep.properties", false), "ws_keep_in", "ws_keep_out"});
		assertEquals(list("舊的"), read("ws_keep_out/a.txt", "UTF-16LE"));
		ValroTo_2.main(new String[] {props("ws_keep.properties", true), "ws_keep_in", "ws_keep_out"});
		assertEquals(list("你好"), words(read("ws_keep_out/a.txt", "UTF-16LE")));
	}
}

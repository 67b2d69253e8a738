/*
 * Stand-in for the word segmentation server that ValroTo.ValroTo_2 and the segmentation window talk
 * to. It is not that server: it speaks the client's side of the protocol and hands the text to
 * HanLP (com.hankcs:hanlp portable), so the words and their tags are HanLP's.
 *
 * Start: java -cp 'target/classes:target/lib/*' stubs.WordSegServer PORT
 *
 * Each request is one line of XML holding a text element; each answer is one line of XML with
 * processstatus (code 0 and one sentence element per sentence, or a non-zero code and the reason).
 * The user name and password are not checked. The socket is read and written in the platform
 * charset, as the client does.
 */
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.hankcs.hanlp.HanLP;
import com.hankcs.hanlp.seg.common.Term;

public class WordSegServer {
	/**
	 * Sentences end after these marks; the mark stays with its sentence.
	 */
	public static final String sentenceEnd = "(?<=[。！？!?；;])";

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("Usage: [port]");
			return;
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("Word segmentation stand-in listening on port " + server.getLocalPort());
		serve(server);
	}

	/**
	 * Accepts connections until the server socket is closed, one thread each.
	 */
	public static void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread() {
					public void run() {
						handle(socket);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (Exception ex) {
				if (!server.isClosed())
					ex.printStackTrace();
			}
		}
	}

	static void handle(Socket socket) {
		try {
			BufferedReader brd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintStream pw = new PrintStream(socket.getOutputStream(), true);
			String strLine;
			while ((strLine = brd.readLine()) != null) {
				pw.println(answer(strLine));
			}
			socket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the one-line answer to one request line.
	 */
	public static String answer(String request) {
		String text;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(request)));
			NodeList nl = doc.getElementsByTagName("text");
			if (nl.getLength() < 1 || nl.item(0).getTextContent().trim().length() == 0)
				return status(2, "No text to segment");
			text = nl.item(0).getTextContent();
		} catch (Exception ex) {
			return status(1, "XML format error: " + ex.getMessage());
		}
		StringBuffer sb = new StringBuffer();
		for (String sentence : text.split(sentenceEnd)) {
			// HanLP's dictionaries are simplified Chinese: segment the simplified form and cut the
			// original text at the same offsets when the conversion keeps the length.
			String simple = HanLP.convertToSimplifiedChinese(sentence);
			boolean cutOriginal = simple.length() == sentence.length();
			StringBuffer words = new StringBuffer();
			int offset = 0;
			for (Term term : HanLP.segment(cutOriginal ? simple : sentence)) {
				String word = cutOriginal ? sentence.substring(offset, offset + term.word.length()) : term.word;
				offset += term.word.length();
				for (String piece : word.split("[\\s　]+")) {
					if (piece.length() == 0)
						continue;
					if (words.length() > 0)
						words.append("　");
					words.append(piece + "(" + term.nature + ")");
				}
			}
			if (words.length() > 0)
				sb.append("<sentence>" + escape(words.toString()) + "</sentence>");
		}
		return head() + "<processstatus code=\"0\">Success</processstatus><result>" + sb
				+ "</result></wordsegmentation>";
	}

	static String status(int code, String reason) {
		return head() + "<processstatus code=\"" + code + "\">" + escape(reason.replaceAll("[\\r\\n]+", " "))
				+ "</processstatus></wordsegmentation>";
	}

	static String head() {
		return "<?xml version=\"1.0\" ?><wordsegmentation version=\"0.1\">";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

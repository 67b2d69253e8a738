/*
 * Writes and reads whole text files in a given charset and captures what a job prints, so tests
 * can set up inputs and check outputs exactly.
 */
package testutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Small file helpers for the tests. Relative names resolve in the tests' working folder
 * (target/testwork), where the programs' fixed file names live.
 */
public class TestIO {
	public static File write(String name, String enc, String... lines) throws Exception {
		File file = new File(name);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		// Every line, the last one included, ends in \n, so read gives back exactly the lines that
		// were written.
		Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes(enc));
		return file;
	}

	public static List<String> read(String name, String enc) throws Exception {
		return Files.readAllLines(new File(name).toPath(), Charset.forName(enc));
	}

	public static List<String> read(File file, String enc) throws Exception {
		return read(file.getPath(), enc);
	}

	public static List<String> list(String... lines) {
		return Arrays.asList(lines);
	}

	/**
	 * Runs the job and returns what it printed to System.out.
	 */
	public static String stdout(Job job) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			job.run();
		} finally {
			// System.out is restored even when the job throws, so later tests print to the real
			// stream.
			System.setOut(old);
		}
		// Decoded as UTF-8 to match the PrintStream built above.
		return buf.toString("UTF-8");
	}

	public interface Job {
		void run() throws Exception;
	}
}

/*
 * Folds a numbered series of files forward so each one ends up holding the text of every earlier
 * one: with prefix a, suffix .txt and size 3, a0.txt is appended to a1.txt, then the grown a1.txt
 * to a2.txt.
 */
package PriteLor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class AccumateFile {

	public static void appendFile(File mainFile, File addFile)
			throws Exception {
		String strLine;
		try (BufferedWriter bwr = new BufferedWriter(new FileWriter(mainFile, true));
				BufferedReader brd = new BufferedReader(new FileReader(addFile))) {
			while ((strLine = brd.readLine()) != null) {
				// Each line is rewritten with a CRLF ending, whatever ending the source used.
				bwr.append(strLine + "\r\n");
			}
		}
	}

	public static void main(String[] args) {
		if (args.length != 3) {
			System.out
					.println("Usage: [file-pre] [file-main] [serial size]");
		} else
			try {
				int size = Integer.parseInt(args[2]);
				if (size > 1) {
					for (int i = 1; i < size; i++) {
						appendFile(new File(args[0] + i + args[1]),new File(args[0] + (i-1) + args[1]));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
}

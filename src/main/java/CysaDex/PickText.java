/*
 * Draws random subsets of text lines after shuffling the caller's list in place, and writes them
 * as ten cross-validation folds, as n consecutive parts, or as one file. The fold and part writers
 * pass each line through WriteAllAndBody, which writes it whole to a comparison file and, with its
 * first comma-separated column removed, to a main file. A selection that runs short prints a
 * message and writes nothing.
 */
package CysaDex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class PickText {

	/**
	 * Part j takes shuffled items j*m to j*m+m−1, where m = min(sel_num, size). For example, 25
	 * lines with sel_num 2 give ten parts of 2 drawn from items 0–19. If 10*m exceeds the list
	 * size, the method returns null.
	 */
	public static String[][] RandomSelect10CV(ArrayList<String> str_v, int sel_num) {
		String[][] str_a = new String[10][Math.min(sel_num, str_v.size())];
		// Shuffles the caller's list itself, so its order has changed after the call.
		Collections.shuffle(str_v);
		ListIterator<String> itrV = str_v.listIterator();
		for (int j = 0; j < 10; j++) {
			for (int i = 0; i < str_a[j].length; i++) {
				if (itrV.hasNext()) {
					str_a[j][i] = itrV.next();
				} else {
					System.out.println("Not Enough sentences to select " + (j * str_a.length + i) + "th.(" + i
							+ "th sentences of " + j + "th part)");
					return null;
				}
			}
		}
		return str_a;
	}

	public static String[] RandomSelect(ArrayList<String> str_v, int sel_num) {
		String[] str_a = new String[Math.min(sel_num, str_v.size())];
		Collections.shuffle(str_v);
		ListIterator<String> itrV = str_v.listIterator();
		for (int i = 0; i < str_a.length; i++) {
			if (itrV.hasNext()) {
				str_a[i] = itrV.next();
			} else {
				System.out.println("Not Enough sentences to select " + i + "th.");
				return null;
			}
		}
		return str_a;
	}

	public static void RandomWrite10CV(ArrayList<String> str_v, int sel_num, File[][] writeFile, String[][] writeEnc,
			File[][] cmpFile, String[][] cmpEnc) throws Exception {
		System.out.print("Random Save " + sel_num + "*10=" + (sel_num * 10) + " from " + str_v.size()
				+ " sentences...");
		// This guard means RandomSelect10CV cannot run short below.
		if (sel_num * 10 > str_v.size()) {
			System.out.println("Out of bound.");
			return;
		}
		String[][] select = RandomSelect10CV(str_v, sel_num);
		if (select != null) {
			// For fold k, index 1 of writeFile[k] and cmpFile[k] receives the training set (every
			// part except k) and index 0 receives part k as the test set. k runs over
			// writeFile.length, so that array may have at most 10 rows of two files each, and the
			// other three arrays must match its shape.
			for (int k = 0; k < writeFile.length; k++) {
				BufferedWriter trainbwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(writeFile[k][1]), writeEnc[k][1]));
				BufferedWriter cmptrainbwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(cmpFile[k][1]), cmpEnc[k][1]));
				for (int j = 0; j < 10; j++) {
					if (j == k)
						continue;
					for (int i = 0; i < select[j].length; i++) {
						WriteAllAndBody(cmptrainbwr, trainbwr, select[j][i]);
					}
				}
				cmptrainbwr.close();
				trainbwr.close();
				BufferedWriter testbwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(writeFile[k][0]), writeEnc[k][0]));
				BufferedWriter cmptestbwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(cmpFile[k][0]), cmpEnc[k][0]));
				for (int i = 0; i < select[k].length; i++) {
					WriteAllAndBody(cmptestbwr, testbwr, select[k][i]);
				}
				testbwr.close();
				cmptestbwr.close();
				System.out.println("Done.");
			}
		} else
			System.out.println("False.");
	}

	/**
	 * For example, "A3,the cat" writes "the cat" to bwrBody and the whole line to bwrAll.
	 */
	public static void WriteAllAndBody(BufferedWriter bwrAll, BufferedWriter bwrBody, String strLine) throws Exception {
		int firstCol = strLine.indexOf(",");
		// A line with no comma, or with the comma as its last character, goes to stderr and to
		// neither writer, so the two outputs stay line-aligned.
		if (firstCol < 0 || firstCol >= strLine.length() - 1) {
			System.err.println("bug at " + strLine);
			return;
		}
		bwrBody.write(strLine.substring(firstCol + 1));
		bwrBody.newLine();
		bwrAll.write(strLine);
		bwrAll.newLine();
	}

	public static void RandomWriteNPart(ArrayList<String> str_v, int n, int[] sel_num, File[] writeFile,
			String[] writeEnc, File[] cmpFile, String[] cmpEnc) throws Exception {
		
		// A mismatch only prints this message and the method carries on. The lengths of cmpFile
		// and cmpEnc are not checked.
		if (sel_num.length != n || writeFile.length != n || writeEnc.length != n) {
			System.out.println("Error Array Parameter of " + n
					+ " part random writing, there must one nomatch size");
		}
		int t_sel_num = 0;
		for (int j = 0; j < n; j++) {
			t_sel_num += sel_num[j];
		}
		System.out.print("Random Save " + t_sel_num + "(" + n + " part) from " + str_v.size() + " sentences...");
		if (t_sel_num > str_v.size()) {
			System.out.println("Out of bound.");
			return;
		}
		String[] select = RandomSelect(str_v, t_sel_num);
		if (select != null) {
			System.out.println();
			int countline = 0;
			for (int j = 0; j < n; j++) {
				
				System.out.println("Do");
				System.out.println(writeFile[j]);
				System.out.println(cmpFile[j]);
				
				BufferedWriter bwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(writeFile[j]), writeEnc[j]));
				BufferedWriter cmpbwr = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(cmpFile[j]), cmpEnc[j]));
				// Parts take consecutive slices of the shuffled selection. With sel_num {3,2},
				// part 0 gets items 0–2 and part 1 gets items 3–4.
				for (int i = countline; i < sel_num[j] + countline; i++) {
					WriteAllAndBody(cmpbwr, bwr, select[i]);
				}
				bwr.close();
				cmpbwr.close();
				System.out
						.println(j + ":" + sel_num[j] + " sentneces assign to " + writeFile[j].toString());
				countline += sel_num[j];
			}
			System.out.println(n + " Part Done.");
		} else
			System.out.println("False.");
	}

	/**
	 * Writes whole lines, without the column stripping done by WriteAllAndBody.
	 */
	public static void RandomWrite(ArrayList<String> str_v, int sel_num, File writeFile, String writeEnc)
			throws Exception {
		System.out.print("Random Save " + sel_num + " from " + str_v.size() + " sentences...");
		// Past this check sel_num is at most the list size, so RandomSelect fills every slot.
		if (sel_num > str_v.size()) {
			System.out.println("Out of bound.");
			return;
		}
		String[] select = RandomSelect(str_v, sel_num);
		if (select != null) {
			BufferedWriter bwr = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(writeFile), writeEnc));
			for (int i = 0; i < select.length; i++) {
				bwr.write(select[i]);
				bwr.newLine();
			}
			bwr.close();
			System.out.println("Done.");
		} else
			System.out.println("False.");
	}
}

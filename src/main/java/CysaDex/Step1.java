/*
 * Gathers sentences from tagged text files that contain a given word with a given tag prefix, then
 * saves a random sample of them. Each .tag file under a folder is read line by line. Lines are cut
 * after punctuation-tagged tokens, each piece is parsed into word(tag) tokens, and pieces holding
 * a match are collected. PickText.RandomWrite then writes sel_num of them.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Step1 {

	
	/**
	 * A token with one of these tags ends a piece in SplitLineWithEndPOS.
	 */
	public final static String[] endLinePos={"QUESTIONCATEGORY","EXCLANATIONCATEGORY","COMMACATEGORY","PERIODCATEGORY","SEMICOLONCATEGORY","COLONCATEGORY"};
	/**
	 * ParseToken drops a piece once it has more than this many parsed tokens.
	 */
	public final static int maxlineToken=50;
	
	/**
	 * The output file is outputTagDir\<token0>_<token1>.tag, joined with a backslash.
	 * testbaseToken needs at least two elements. Returns false when reading or writing failed.
	 */
	public static boolean runProcess(File inputTagDir, String inputTagEnc, File outputTagDir, String outputTagEnc,String[] testbaseToken,int sel_num) {
		try {
			
			System.out.println(inputTagEnc + ":" + inputTagDir);
			System.out.println(testbaseToken[0] + ":" +testbaseToken[1]);
			// testbaseToken[0] is the word to match exactly and testbaseToken[1] is a tag prefix,
			// as MatchToken uses them.
			ArrayList<String> str_v = doFilterTagLine(inputTagDir, inputTagEnc, testbaseToken);
			System.out.println(outputTagEnc + ":" + outputTagDir+","+str_v.size());
			doPickText(
					new File(outputTagDir + "\\" + testbaseToken[0] + "_" + testbaseToken[1] + ".tag"),
					outputTagEnc, str_v, sel_num);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	public static ArrayList<String> doFilterTagLine(File inputTagDir, String inputTagEnc, String[] testbaseToken) throws Exception{
		ArrayList<String> str_v = new ArrayList<String>();
		ReadAllFile reader = new ReadAllFile(inputTagDir, "tag");
		int totalFile = reader.getFileNum();
		System.out.println(totalFile + " Files(" + "tag" + ") has been scan");
		File curFile;
		int fileCount = 0;
		BufferedReader brd;
		while ((curFile = reader.getNextFile()) != null) {
			fileCount++;
			brd = new BufferedReader(
					new InputStreamReader(new FileInputStream(curFile), inputTagEnc));
			System.out.println(fileCount + "/" + totalFile + ":At " + curFile.toString());
			FilterWSFile(testbaseToken, brd, str_v,true);
			brd.close();
		}
		return str_v;
	}
	
	public static void doPickText(File outputFile, String outputEnc, ArrayList<String> lineVector, int sel_num) throws Exception{
		PickText.RandomWrite(lineVector, sel_num, outputFile, outputEnc);
	}

	public static String[] ParseEachToken(String unparseWord) {
		// Using the last "(" lets a word that contains brackets keep them. "cat(Na)" gives
		// {"cat","Na"}, while "cat(Na)x" and "cat(" give null.
		int pS = unparseWord.lastIndexOf("(");
		int pE = unparseWord.indexOf(")", pS);
		if (unparseWord.equals(""))
			return null;
		if (pS < 0 || pE != unparseWord.length() - 1 || pS >= unparseWord.length() - 1)
			return null;
		String[] token = { unparseWord.substring(0, pS), unparseWord.substring(pS + 1, pE) };
		return token;
	}

	public static ArrayList<String[]> ParseToken(String strLine, int line) {
		// Words are separated by runs of whitespace or the full-width space. Words not in
		// word(tag) form are ignored, not counted.
		String[] splitWord = strLine.split("[\\s　]+");
		ArrayList<String[]> tokenlist = new ArrayList<String[]>();
		if (splitWord.length < 1)
			return null;
		for (int i = 0; i < splitWord.length; i++) {
			String[] token = ParseEachToken(splitWord[i]);
			if (token != null)
				tokenlist.add(token);
			// Returns null as soon as more than maxlineToken tokens have been parsed.
			if(tokenlist.size()>maxlineToken) return null;
		}
		return tokenlist;
	}

	public static ArrayList<String> SplitLineWithEndPOS(String originalLine) {
		int lineIndex = 0;
		String strLine;
		ArrayList<String> splitLine = new ArrayList<String>();
		String[] splitWord = originalLine.split("[\\s　]+");
		String[] token;
		boolean foundEnd;
		// The last word is never treated as an end, so a line ending in punctuation gives no empty
		// final piece.
		for (int i = 0; i < splitWord.length - 1; i++) {
			token = ParseEachToken(splitWord[i]);
			if (token != null && token.length >= 1) {
				foundEnd = false;
				for (int j = 0; j < endLinePos.length; j++) {
					if (token[1].equals(endLinePos[j])) {
						foundEnd = true;
						break;
					}
				}
				if (foundEnd) {
					// For "a(N) ,(COMMACATEGORY) b(V) .(PERIODCATEGORY)", the cut falls after the
					// comma token at index 21, giving "a(N) ,(COMMACATEGORY)" and " b(V)
					// .(PERIODCATEGORY)". The leading space of the second piece splits into an
					// empty first word, which ParseEachToken rejects.
					int subendIndex = originalLine.indexOf(splitWord[i], lineIndex);
					if (subendIndex >= 0 && subendIndex < originalLine.length() - splitWord[i].length())
						subendIndex += splitWord[i].length() ;
					strLine = originalLine.substring(lineIndex, subendIndex);
					splitLine.add(strLine);
					lineIndex = subendIndex;
				}
			}
		}
		// If no end tag is found the list stays empty, and the caller then uses the whole line.
		if(splitLine.size()>0)
			splitLine.add(originalLine.substring(lineIndex));
		return splitLine;
	}

	public static boolean MatchToken(String[] token, String[] baseToken) {
		// The word must match exactly but the tag only by prefix: base {"cat","N"} matches
		// "cat(Na)" but not "cats(N)".
		if (baseToken[0].equals(token[0])
				&& token[1].length() >= baseToken[1].length()
				&& token[1].substring(0, baseToken[1].length()).equals(baseToken[1])) {
			return true;
		}
		return false;
	}

	public static void RecordSetence(ArrayList<String> str_v, ArrayList<String[]> tokenlist, String[] baseToken,
			String strLine) {
		for (int i = 0; i < tokenlist.size(); i++) {
			if (MatchToken(tokenlist.get(i), baseToken)) {
				str_v.add(strLine);
				// A line is recorded once, however many of its tokens match.
				break;
			}
		}
	}

	public static boolean FilterWSSetence(ArrayList<String> str_v, String strLine, int line,
			String[] baseToken) {
		ArrayList<String[]> tokenlist = ParseToken(strLine, line);
		if (tokenlist == null)
			return false;
		RecordSetence(str_v, tokenlist, baseToken, strLine);
		// True means the piece was parsed within the token limit, whether or not it matched.
		return true;
	}

	public static void FilterWSFile(String[] baseToken, BufferedReader brd,
			ArrayList<String> str_v, boolean isForTreeParser) throws Exception {
		String strLine;
		int line = 0, okline = 0, splitline=0;
		while ((strLine = brd.readLine()) != null) {
			line++;
			ArrayList<String> linelist=new ArrayList<String>();
			// When isForTreeParser is false, linelist stays empty and every line is filtered
			// unsplit.
			if(isForTreeParser)
				linelist=SplitLineWithEndPOS(strLine);
			if(linelist.size()>0)
			{
				splitline++;
				for (int i = 0; i < linelist.size(); i++) {
					if (FilterWSSetence(str_v, linelist.get(i), line, baseToken))
						okline++;
				}
			}				
			else{
				if (FilterWSSetence(str_v, strLine, line, baseToken))
					okline++;
			}
		}
		System.out.println("get " + str_v.size() + " line from " + okline + " line (file has :"+line+", "+splitline+" are splited.");
	}
}

/*
 * Collects tagged sentences for one target word and tag pattern and writes them out through
 * PickText.RandomWrite. Each input token has the form word(TAG). main walks every "tag" file under
 * tsInputDir, and FilterWSFile reads it line by line, first cutting each line at punctuation-tag
 * tokens through SplitLineWithEndPOS when asked to. FilterWSSetence parses each piece into {word,
 * tag} pairs with ParseToken and ParseEachToken, and RecordSetence uses MatchToken to append
 * matching pieces to the shared list str_v. Pieces with more than maxlineToken parsed tokens are
 * dropped.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CysaDex_Test_Step1 {
	
	/*
	 * 參數設定
	 */
	public final static String[] endLinePos={"QUESTIONCATEGORY","EXCLANATIONCATEGORY","COMMACATEGORY",
		"PERIODCATEGORY","SEMICOLONCATEGORY","COLONCATEGORY"};
	public final static int maxlineToken = 50;
	public final static String[] testbaseToken={"度","Nf"};
	public final static int sel_num = 3000;
	
	public final static String tsInputDir="\\\\fileserver.example\\【個人資料】\\【programmer】\\kitajava\\Temp\\giga_s\\度";
	public final static String tsOutputDir="E:\\工作報告\\data\\090713\\giga度";
	public final static String inputEnc="UTF-16le";
	public final static String outputEnc="big5";
	
	
	
	/**
	 * Splits at the last "(" and needs ")" as the very last character, so "三(Neu)" gives
	 * {"三","Neu"}. "a(b)c" and a word with no "(" give null, and "a()" gives {"a",""}.
	 */
	public static String[] ParseEachToken(String unparseWord){
		int pS=unparseWord.lastIndexOf("(");
		int pE=unparseWord.indexOf(")", pS);
		if(unparseWord.equals("")){
			return null;
		}
		if(pS>=0 && pE==(unparseWord.length()-1) && pS<(unparseWord.length()-1)){
			String[] token={unparseWord.substring(0, pS),unparseWord.substring(pS+1,pE)};
			return token;
		}else{
			
			return null;
		}
	}	
	/**
	 * Splits on ASCII whitespace and the full-width space. A line made only of separators splits
	 * to no elements and yields null, while an empty line gives an empty list. Tokens that fail
	 * ParseEachToken are skipped, and a 51st parsed token makes the whole line return null.
	 */
	public static ArrayList<String[]> ParseToken(String strLine, int line){
		/*
		 * 透過空格字元切割原始字串
		 */
		String splitWord[]=strLine.split("[\\s　]+");
		ArrayList<String[]> tokenlist = new ArrayList<String[]>();
		
		if(splitWord.length<1){
			return null;
		}else{
			for(int i=0; i<splitWord.length; i++){
				String[] token=ParseEachToken(splitWord[i]);

				if(token!=null){
					tokenlist.add(token);
				}
				/*
				 * 超過50個詞的句子不處理
				 */
				if( tokenlist.size()>maxlineToken ){
					return null;
				}
			}
			
			return tokenlist;
		}
	}
	/**
	 * Cuts the raw line after each token whose tag is in endLinePos, so each piece keeps its
	 * closing punctuation. For example, "我(Nh) ，(COMMACATEGORY) 他(Nh) 走(VA)" becomes "我(Nh)
	 * ，(COMMACATEGORY)" and " 他(Nh) 走(VA)". Returns an empty list when no such token appears.
	 */
	public static ArrayList<String> SplitLineWithEndPOS( String originalLine ){
		int lineIndex=0;
		ArrayList<String> splitLine=new ArrayList<String>();
		
		String splitWord[]=originalLine.split("[\\s　]+");
		// The last token is never a cut point, which keeps a final punctuation mark from leaving
		// an empty trailing piece.
		for(int i=0; i<splitWord.length-1; i++){
			String[] token = CysaDex_Test_Step1.ParseEachToken(splitWord[i]);
			if(token==null || token.length<1){
				continue;
			}
			/*
			 * 結尾
			 */
			boolean foundEnd=false;
			for(int j=0; j<endLinePos.length; j++){
				if( token[1].equals(endLinePos[j])){
					foundEnd = true;
					break;
				}
			}

			if( foundEnd ){
				/*
				 * 標點符號尾端
				 */
				int subendIndex = originalLine.indexOf(splitWord[i], lineIndex);
				if( subendIndex>=0 && subendIndex<originalLine.length()-splitWord[i].length() ){
					subendIndex += splitWord[i].length();
				}
				
				String strLine=originalLine.substring(lineIndex,subendIndex);
				
				splitLine.add(strLine);
				
				lineIndex=subendIndex;
			}
		}
		if(splitLine.size()>0){
			// Whatever follows the last cut becomes the final piece.
			splitLine.add(originalLine.substring(lineIndex));
		}

		return splitLine;
	}
	/**
	 * The word must match exactly and the tag only by prefix, so {"度","Nfa"} matches base
	 * {"度","Nf"} but {"度","N"} does not.
	 */
	public static boolean MatchToken(String[] token, String[] baseToken){
		if( baseToken[0].equals(token[0]) && token[1].length()>=baseToken[1].length() && 
				token[1].substring(0, baseToken[1].length()).equals(baseToken[1]) ){
			return true;
		}else{
			return false;
		}
	}
	public static void RecordSetence(ArrayList<String> str_v, ArrayList<String[]> tokenlist, 
						String[] baseToken, String strLine){
		/*
		 * 比對斷詞是否符合設定
		 */
		for(int i=0; i<tokenlist.size(); i++){
			if( MatchToken(tokenlist.get(i), baseToken) ){

				str_v.add(strLine);
				// A piece is added at most once, however many tokens match.
				break;
			}
		}
	}
	public static boolean FilterWSSetence(ArrayList<String> str_v, String strLine,
			int line, String[] baseToken){
		
		ArrayList<String[]> tokenlist=ParseToken(strLine, line);
		if(tokenlist==null)	return false;
		
		RecordSetence(str_v, tokenlist, baseToken, strLine);
		
		// True means the piece was parsed, not that it matched, so okline counts usable pieces.
		return true;
	}
	public static void FilterWSFile(String[] baseToken,
			BufferedReader brd, ArrayList<String> str_v, boolean isForTreeParser) throws Exception{
		int line=0;
		int okline=0;
		int splitline=0;
		String strLine;
		while( (strLine=brd.readLine())!=null ){
			ArrayList<String> linelist=new ArrayList<String>();
			// When the flag is false, linelist stays empty and the whole line is filtered as one
			// sentence.
			if( isForTreeParser ){
				linelist=SplitLineWithEndPOS(strLine);
			}
			line++;
			if(linelist.size()>0){
				splitline++;
				for( int i=0; i<linelist.size(); i++ ){
					if( FilterWSSetence(str_v, linelist.get(i), line, baseToken) ){
						okline++;
					}					
				}
			}else{
				
				if( FilterWSSetence(str_v, strLine, line, baseToken) ){
					okline++;
				}
			}
		}
		System.out.println("get "+str_v.size()+" line from "+okline+" line (file has :"+line+", "+
						splitline+" are splited.");
	}
	public static void main(String[] args) {
		try{
			
			ArrayList<String> str_v=new ArrayList<String>();
			ReadAllFile reader = new ReadAllFile(new File(tsInputDir),"tag");
			int totalFile = reader.getFileNum();
			File curFile;
			System.out.println(totalFile+" Files("+"tag"+") has been scan");
			int fileCount=0;
			while((curFile = reader.getNextFile())!=null){
				fileCount++;
				
				BufferedReader brd = new BufferedReader( new InputStreamReader( new FileInputStream(curFile),inputEnc ) );
				System.out.println(fileCount+"/"+totalFile+":At "+curFile.toString());
			
				FilterWSFile(testbaseToken, brd,str_v, true);
				
				brd.close();	
			}
			// The matches from all files go, with sel_num (3000), to a file named from the target
			// word and tag, such as "度_Nf.tag", in outputEnc.
			PickText.RandomWrite(str_v,sel_num,new File(tsOutputDir+"\\"+testbaseToken[0]+"_"+testbaseToken[1]+".tag"),outputEnc);
		}catch(Exception ex){
			ex.printStackTrace();	
		}
		
		
	}

}

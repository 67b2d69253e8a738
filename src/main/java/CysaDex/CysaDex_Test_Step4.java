/*
 * Adds predicted labels to a test CSV. setMap loads featuremap.txt into valueMap. main then reads
 * the CSV and the .result file in step, translates each result line through valueMap and writes
 * it, quoted, as a new first column before the CSV row. setMap must run first because valueMap
 * starts empty.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class CysaDex_Test_Step4 {
	public static	String testingFileName="me_Score_Nf_test.csv";
	public static String testingDirName="gigaTest";
	public static String buildDir="E:\\工作報告\\data\\090703";
	public static String subDirName="allFeatureExceptWmeasureNSense";
	public static File featMapFile = new File(buildDir + "\\" + "featuremap.txt");
	public static HashMap<String, String> valueMap = new HashMap<String, String>();
	/**
	 * Each line is split at its first space, so "A B C" stores key "A" and value "B C". Lines
	 * without a space, or with the space first or last, are skipped, and a repeated key keeps its
	 * last value.
	 */
	public static void setMap( File mapFile, String fileEnc ) throws Exception {
		BufferedReader brd = new BufferedReader( new InputStreamReader( new FileInputStream(mapFile), fileEnc ) );
		String strLine;
		while( (strLine=brd.readLine())!=null ){
			int splitPos=strLine.indexOf(" ");
			if( splitPos>0 && splitPos<(strLine.length()-1) ){
				String key = strLine.substring(0,splitPos);
				String value = strLine.substring(splitPos+1);
				valueMap.put(key, value);
			}
		}
		brd.close();
		
		System.out.println("Set Map from "+mapFile+" (size:"+valueMap.size()+")");
	}

	public static void main(String[] args) {
		try{
			File CsvFile = new File(buildDir + "\\" + testingDirName + "\\" + testingFileName);
			File ResultFile = new File(buildDir + "\\" + testingDirName + "\\" + subDirName + "\\" + "me_Score_Nf_test.result");
			File OutputFile = new File(buildDir + "\\" + testingDirName + "\\" + subDirName + "\\" + "new_" + testingFileName);
			setMap(featMapFile,"big5");
			BufferedReader csvbrd = new BufferedReader(new InputStreamReader(new FileInputStream(CsvFile)));
			BufferedReader resultbrd = new BufferedReader(new InputStreamReader(new FileInputStream(ResultFile)));
			BufferedWriter bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(OutputFile)));
			String csvStrLine;
			String resultStrLine;
			int count = 0;
			while((csvStrLine=csvbrd.readLine())!=null){
				count++;
				// The result and CSV lines pair up by position, and any result lines left after
				// the CSV ends are never read.
				if((resultStrLine = resultbrd.readLine()) != null){
					String value = valueMap.get(resultStrLine);
					if(value == null || value.equals("")){
						System.out.println("Error: Cannot Find value for "+resultStrLine+" at Line "+count);					
					}
					// When the lookup fails the error is only printed, and string concatenation
					// writes the text "null" as the label.
					bwr.write("\""+value+"\"" + "," + csvStrLine);	
				}
				else{
					// CSV rows with no matching result line get "-" as their label.
					bwr.write("\"-\"" + "," + csvStrLine);
				}
				bwr.newLine();
			}
			csvbrd.close();	
			resultbrd.close();	
			bwr.close();
			System.out.println("Total "+count+" feature pattern has got the test outcome.");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

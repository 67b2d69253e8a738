/*
 * Reads a gold CSV, sets its header aside and passes the remaining rows to
 * PickText.RandomWriteNPart with part sizes testNum and trainNum. The test part and its companion
 * file come first, and the train part second.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CysaDex_Test_Step3_1 {
	public static	String Enc="big5";
	public static String rootDirName="E:\\工作報告\\data\\090703\\分\\";
	public static File goldFeatFile = new File(rootDirName+"分_Nf.csv");
	public static File testGoldFeatFile = new File(rootDirName+"rule_Score_Nf_test.csv");
	public static File trainGoldFeatFile = new File(rootDirName+"rule_Score_Nf_train.csv");
	public final static int testNum=967; 
	public final static int trainNum=1000; 

	public static void main(String[] args) {
		try{
			ArrayList<String> str_v=new ArrayList<String>();
			BufferedReader brd = new BufferedReader(
					new InputStreamReader(new FileInputStream(goldFeatFile),Enc));
			String strLine,feature[]=new String[1];
			// The first line is treated as the header and parsed separately, so it never enters
			// str_v. An empty file leaves str_v empty.
			if( (strLine=brd.readLine())!=null ){
				feature=TableFileReader.ParseFromCSV(strLine).toArray(feature);
				while( (strLine=brd.readLine())!=null ){
					str_v.add(strLine);
				}
			}
			brd.close();
			int partNum[]={testNum,trainNum};
			File partFile[]={testGoldFeatFile,trainGoldFeatFile};
			String partEnc[]={Enc,Enc};
			File cmpFile[]={new File(rootDirName+"c_rule_Score_Nf_test.csv"),new File(rootDirName+"c_rule_Score_Nf_train.csv")};
			// partNum, partFile, partEnc and cmpFile are matched by index, so all four arrays must
			// keep the same order.
			PickText.RandomWriteNPart(str_v, partNum.length, partNum, partFile, partEnc, cmpFile, partEnc);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

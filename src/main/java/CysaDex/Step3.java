/*
 * Splits a labelled CSV sample set into training and test parts, converts them to the MaxEnt
 * feature format, and runs the external MaxEnt executable on each pair to collect correct and
 * total counts. The constructor reads the header into feature names and keeps every data row as
 * raw text. The part, compare and feature file arrays must then be set through the setters before
 * doCutDownFeatureSource writes the parts and doRunMaxEnt converts and scores them.
 * TrainMaxEntAndTest works through fixed temporary files in the working directory, so runs share
 * and overwrite those files.
 */
package CysaDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public class Step3 {
	/**
	 * Second index into the feature part arrays: column 0 of a row holds its test file and column
	 * 1 its training file.
	 */
	public static final int _F_Test=0;
	public static final int _F_Train=1;
	
	/**
	 * Values of ExpType. A normal run uses row 0 of the part arrays, with one column per
	 * outputPartNum entry; a 10-fold run needs exactly ten rows.
	 */
	public static final int _Exp_Normal=0;
	public static final int _Exp_10CV=1;	
	//executable and temporary working files
	public static final String ExeFile="MaxEnt.exe";
	/**
	 * Fixed working copies in the current directory that every TrainMaxEntAndTest call overwrites,
	 * so two calls must not overlap.
	 */
	public static final File temptrain=new File("train");
	public static final File temptest=new File("test");
	public static final File tempmodel=new File("model_me");
	public static final File tempResult=new File("result");
	
	private String openTestEnc=null;
	private File openTestFile=null;

	/**
	 * Indexed [row][part]. CheckInitialErrror requires all six part arrays to have the same row
	 * count and matching lengths row by row.
	 */
	private String[][] outputPartEnc=null;
	private File[][] outputPartFile=null;
	private String[][] comparePartEnc=null;
	private File[][] comparePartFile=null;
	private String[][] featurePartEnc=null;
	private File[][] featurePartFile=null;
	/**
	 * Header column names with the accuracy and outcome columns removed; stays null if the source
	 * file is empty.
	 */
	private String[] feature=null;
	/**
	 * Selection mask stored by doRunMaxEnt and null until then, which showFeatureSelected reports;
	 * countSelectedFeature needs it set.
	 */
	private boolean[] isGetFeature=null;
	private ArrayList<String> all_lines=new ArrayList<String>();
	private boolean hasAccuracy=false;
	private boolean hasOutcome=false;

	private File featureMapFile=null;
	
	public Step3(File sourcefile,String sourceEnc,boolean hasAccuracy,boolean hasOutcome) throws Exception{
		this.hasAccuracy=hasAccuracy;
		this.hasOutcome=hasOutcome;
		all_lines=doGetAllLines(sourcefile, sourceEnc);
	}
	/**
	 * Only the header is parsed; data rows are kept as raw text. With both flags the first two
	 * header columns are dropped, with only hasOutcome the first one, and otherwise none, so the
	 * header a,o,f1,f2 with both flags gives {f1,f2}. The feature field is set here as a side
	 * effect.
	 */
	public ArrayList<String> doGetAllLines(File sourcefile,String sourceEnc) throws Exception{
		ArrayList<String> lines=new ArrayList<String>();
		System.out.println(sourcefile.toString());
		System.out.println(sourceEnc);
		BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(sourcefile),sourceEnc));
		try {
			String strLine;
			if ((strLine = brd.readLine()) != null){
		        ArrayList<String> al=TableFileReader.ParseFromCSV(strLine);
		        System.out.println(al.size()+" feature");
		        String[] myfeature=new String[1];
		        myfeature=al.toArray(myfeature);
		        if (this.hasAccuracy && this.hasOutcome){
			        feature=new String[myfeature.length-2];
			        for(int i=0;i<feature.length;i++)
			        	feature[i]=myfeature[i+2];
		        } else if(this.hasOutcome){
		        	feature=new String[myfeature.length-1];
		        	for(int i=0;i<feature.length;i++)
		        		feature[i]=myfeature[i+1];	        	
		        } else 
		        	feature=myfeature;
		        System.out.println("Trainsform to "+feature.length+" feature");
		        while ((strLine = brd.readLine()) != null)   {
		        	String processStrLine=strLine;
		            lines.add(processStrLine);
		        }        	
			}
		} finally {
			brd.close();
		}
		return lines;
	}
	/**
	 * Checks that there are enough rows. Normal mode needs the sum of the part sizes, so {300,100}
	 * needs 400 lines and 350 lines fail. 10-fold mode needs ten times outputPartNum[0].
	 */
	private boolean CheckSizeMaximum(int[] outputPartNum,int ExpType){
		if(ExpType==_Exp_Normal){
			int totalNum=0;
			for(int i=0;i<outputPartNum.length;i++){
				totalNum+=outputPartNum[i];
			}
			if(all_lines.size()<totalNum){
				return false;
			}else{
				return true;
			}			
		}else{
			if(all_lines.size()<outputPartNum[0]*10)
				return false;
			else
				return true;
			
		}

	}
	/**
	 * Returns false unless the output, compare and feature arrays agree in row count and in
	 * per-row length. Normal mode also needs one column per part size, and 10-fold mode needs ten
	 * rows. All three setters must have been called first.
	 */
	private boolean CheckInitialErrror(int[] outputPartNum,int ExpType){
		if(outputPartFile.length==outputPartEnc.length && outputPartEnc.length==comparePartFile.length && comparePartFile.length==comparePartEnc.length && comparePartFile.length==featurePartEnc.length && featurePartEnc.length==featurePartFile.length){
			for(int i=0;i<outputPartFile.length;i++){
				if(outputPartFile[i].length!=outputPartEnc[i].length || outputPartEnc[i].length!=comparePartFile[i].length || comparePartFile[i].length!=comparePartEnc[i].length || comparePartFile[i].length!=featurePartEnc[i].length || featurePartEnc[i].length!=featurePartFile[i].length)
					return false;
			}
			if(ExpType==_Exp_Normal){
				int parts=outputPartNum.length;
				for(int i=0;i<outputPartFile.length;i++){
					if(outputPartFile[i].length!=parts)
						return false;
				}
				return true;
			}else{
				if(outputPartFile.length!=10)
					return false;
				
				return true;

			}
		}else{
			return false;
		}		
	}
	/**
	 * Returns 2 for mismatched arrays, 1 for too few rows, and 0 after the parts are written.
	 * Shape is checked before size, so when both checks fail the result is 2. PickText does the
	 * random split.
	 */
	public int doCutDownFeatureSource(int[] outputPartNum,int ExpType) throws Exception{
		for(int i=0;i<outputPartNum.length;i++){
			System.out.println(outputPartNum[i]);
		}
		if(! CheckInitialErrror(outputPartNum,ExpType)) return 2;
		if(! CheckSizeMaximum(outputPartNum,ExpType)) return 1;
//if experiment normal
		if(ExpType==_Exp_Normal){
			PickText.RandomWriteNPart(all_lines, outputPartNum.length, outputPartNum, outputPartFile[0], outputPartEnc[0],comparePartFile[0],comparePartEnc[0]);
		}else{
			PickText.RandomWrite10CV(all_lines, outputPartNum[0], outputPartFile, outputPartEnc,comparePartFile,comparePartEnc);
		}
		return 0;
	}
	public int getSampleSize(){
		return all_lines.size();
	}
	public String[] getFeatureName(){
		return feature;
	}
	/**
	 * Copies in 1024-byte chunks, replacing any existing content of dst.
	 */
	public static void FileCopy(File src,File dst) throws IOException{
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	       out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	/**
	 * Returns {correct, total} read from the test run's accuracy line, or {0,0} if no line
	 * matches. Training is waited for before prediction starts, because prediction reads the model
	 * file that training writes.
	 */
	public static int[] TrainMaxEntAndTest(File trainFile,File testFile) throws Exception{
		int[] resultInt=new int[2];
		FileCopy(trainFile,temptrain);
		FileCopy(testFile,temptest);
		Process process;  	
		//maxent training
		System.out.println(ExeFile+" "+temptrain+" -m "+tempmodel+" -i 20 --gis -c 1 -v");
		// The command string is split on single spaces, so each space-separated piece becomes one
		// argument.
		process = new ProcessBuilder((ExeFile+" "+temptrain+" -m "+tempmodel+" -i 20 --gis -c 1 -v").split(" ")).redirectErrorStream(true).start();
		System.out.println("Done");
		BufferedReader brd1 = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String strLine1;
		// The output, with the error stream joined to it, is drained before waitFor so the child
		// process cannot stall on a full pipe.
		while ((strLine1 = brd1.readLine()) != null){
			System.out.println(strLine1);
		}
		brd1.close();
		process.waitFor();
		//testing
		System.out.println(ExeFile+" -p "+temptest+" -m "+tempmodel+" -o "+tempResult);
		process = new ProcessBuilder((ExeFile+" -p "+temptest+" -m "+tempmodel+" -o "+tempResult).split(" ")).redirectErrorStream(true).start();
		System.out.println("Done");

		BufferedReader brd = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String strLine;
		while ((strLine = brd.readLine()) != null){
			System.out.println(strLine);
			// For a line such as Accuracy = 85% (85/100), the last parenthesis pair and slash give
			// resultInt {85, 100}. A piece that is not an integer becomes 0, and a later matching
			// line replaces earlier values.
			if(strLine.matches("Accuracy.+\\(\\d+\\/\\d+\\)")){
				System.out.println(strLine);
				int openParen=strLine.lastIndexOf("(");
				int slash=strLine.lastIndexOf("/");
				int closeParen=strLine.lastIndexOf(")");
				// Requires the opening parenthesis to come after the eight-character word and at
				// least one character between it and the slash.
				if(strLine.length()>closeParen && closeParen-1>slash-1 && slash-1>openParen && openParen>8){
					try{
						resultInt[0]=Integer.parseInt(strLine.substring(openParen+1,slash));
					}catch(NumberFormatException nex){
						resultInt[0]=0;
					}
					try{
						resultInt[1]=Integer.parseInt(strLine.substring(slash+1,closeParen));						
					}catch(NumberFormatException nex){
						resultInt[1]=0;	
					}
				}
			}
		}

		brd.close();
		process.waitFor();

		return resultInt;
	}
	/**
	 * For each row j, converts the test and training data into that row's featurePartFile entries,
	 * then trains and tests on those files, giving testResult[j] = {correct, total}. Closed tests
	 * take the row's own test part, while open tests use openTestFile for every row. The feature
	 * map is loaded when it exists and saved after each row, so later rows reuse the mapping built
	 * by earlier ones.
	 */
	public int[][] doRunMaxEnt(boolean[] IsGetFeature,boolean isCloseTest) throws Exception{
		isGetFeature=IsGetFeature;
		// Sized by the feature arrays while the loop runs over the output arrays;
		// CheckInitialErrror is what ties their lengths together.
		int[][] testResult=new int[featurePartFile.length][2];
		for(int j=0;j<outputPartFile.length;j++){
			MaxEntTool maxEntTool=new MaxEntTool(feature,IsGetFeature);
			if(featureMapFile!=null && featureMapFile.exists()){
				maxEntTool.setMap(featureMapFile, "big5");
			}
			if(isCloseTest){
				maxEntTool.CSVToMaxEntFeature(featurePartFile[j][_F_Test],featurePartEnc[j][_F_Test],outputPartFile[j][_F_Test],outputPartEnc[j][_F_Test]);
			}
			else{
				maxEntTool.CSVToMaxEntFeature(featurePartFile[j][_F_Test],featurePartEnc[j][_F_Test],openTestFile,openTestEnc);				
			}
			maxEntTool.CSVToMaxEntFeature(featurePartFile[j][_F_Train],featurePartEnc[j][_F_Train],outputPartFile[j][_F_Train],outputPartEnc[j][_F_Train]);
			maxEntTool.saveFeatureMap(featureMapFile, "big5");
			testResult[j]=TrainMaxEntAndTest(featurePartFile[j][_F_Train], featurePartFile[j][_F_Test]);
		}
		return testResult;
	}
	
	public String showFeatureSelected(){
		// For feature {a,b,c} and mask {true,false,true} this gives "In 3 features, selected:",
		// then "a c" and "2 features" on the following lines.
		StringBuffer show=new StringBuffer("In "+feature.length+" features, selected:");
		if(isGetFeature!=null){
			show.append("\n");
			int selected=0;
			for(int i=0;i<feature.length;i++){
				if(isGetFeature[i]){
					show.append(feature[i]+" ");
					selected++;
				}
			}
			show.append("\n "+selected+" features\n");
		}else{
			show.append(" has not been initialized\n");
		}
		return show.toString();
	}
	public int countSelectedFeature(){
		int selected=0;
		for(int i=0;i<feature.length;i++){
			if(isGetFeature[i]){
				selected++;
			}
		}	
		return selected;
	}
	public void setPartOutputFile(File[][] outputPartFile,String[][] outputPartEnc){
		this.outputPartEnc=outputPartEnc;
		this.outputPartFile=outputPartFile;
	}
	public File[][] getPartOutputFile(){
		return this.outputPartFile;
	}
	public String[][] getPartOutputEnc(){
		return this.outputPartEnc;
	}

	public void setPartCompareFile(File[][] comparePartFile,String[][] comparePartEnc){
		this.comparePartEnc=comparePartEnc;
		this.comparePartFile=comparePartFile;
	}
	public File[][] getPartCompareFile(){
		return this.comparePartFile;
	}
	public String[][] getPartCompareEnc(){
		return this.comparePartEnc;
	}

	public void setPartFeatureFile(File[][] featurePartFile,String[][] featurePartEnc){
		this.featurePartEnc=featurePartEnc;
		this.featurePartFile=featurePartFile;
	}
	public void setFeatureMapFile(File file){
		this.featureMapFile=file;
	}
	public void setOpenTestFile(File file,String  enc){
		this.openTestFile=file;
		this.openTestEnc=enc;
	}
	public File getOpenTestFile(){
		return this.openTestFile;
	}
	public String getOpenTestEnc(){
		return this.openTestEnc;
	}
}

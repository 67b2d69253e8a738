/*
 * Prepares one feature-ablation experiment per row of IsGetFeature. For each row it builds a
 * MaxEntTool from the feature names and that row's flags, then converts the training and two test
 * CSVs into feature files under a per-row subdirectory. It shares one featuremap.txt across rows
 * by loading it before the conversions and saving it after them. It writes into a.bat the commands
 * that train a model on each row's training file and predict on both test sets.
 */
package CysaDex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class CysaDex_Test_Step3 {
	public static	String Enc="big5";
	public static String trainingFileName="me_Score_Nf_train.csv";
	public static String testingFileName="me_Score_Nf_test.csv";
	public static String testing2FileName="me_Score_Nf_test.csv";
	public static String trainingDirName="gigaTrain";
	public static String testingDirName="gigaTest";
	public static String testing2DirName="treebankTest";
	public static String buildDir="E:\\工作報告\\data\\090703";

	/**
	 * Each row has 21 flags, one for each entry of feature. Column 0 (MeasureS) is true in every
	 * row. The base set also keeps MeasureP and the W and P columns of every group except Measure.
	 * Row k turns off the k-th of those 13 other columns, so row 0 drops MeasureP and row 12 drops
	 * P2.
	 */
	public final static boolean[][] IsGetFeature={
			/*
			 * 不含意義特徵，每組各去除一個特徵
			 */
			{ true,  false, false, false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  false, false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  false, false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, false, true,  false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  false, false, true,  true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, false, true,  false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  false, false, true,  true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, false, true,  false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  false, false, true,  true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, false, true  },
			{ true,  false, true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  true,  false, true,  false },
	};
	

	public final static String[] feature={"MeasureS", "MeasureW", "MeasureP", "HeadS", "HeadW", "HeadP", "PreDetS", "PreDetW", "PreDetP",
		"S-2","W-2","P-2","S-1", "W-1", "P-1", "S1", "W1", "P1", "S2", "W2", "P2"};
	/**
	 * Must have one entry per IsGetFeature row, because the same index i picks both the flags and
	 * the output folder.
	 */
	public static String[] subDirName={		
		"NoSense\\0","NoSense\\1","NoSense\\2","NoSense\\3","NoSense\\4","NoSense\\5","NoSense\\6",
		"NoSense\\7","NoSense\\8","NoSense\\9","NoSense\\10","NoSense\\11","NoSense\\12"
	};
			
	public static void main(String[] args) {
		
		try{
			// The batch file stays open across all rows and is only written out by the close after
			// the loop.
			BufferedWriter bCmdwr = new BufferedWriter(new FileWriter(buildDir+"\\a.bat"));
			File featMapFile = new File(buildDir + "\\" + "featuremap.txt");
			for(int i=0; i<IsGetFeature.length; i++){
				System.out.println("\nPattern "+subDirName[i]);
				MaxEntTool maxEntTool = new MaxEntTool(feature, IsGetFeature[i]);
				File trainGoldInputFile = new File(buildDir + "\\" + trainingDirName + "\\" + trainingFileName);
				File testGoldInputFile = new File(buildDir + "\\" + testingDirName + "\\" + testingFileName);
				File test2GoldInputFile = new File(buildDir + "\\" + testing2DirName + "\\" + testing2FileName);
				
				String trainFeatPath = trainingDirName + "\\" + subDirName[i];
				String testFeatPath = testingDirName + "\\" + subDirName[i];
				String test2FeatPath = testing2DirName + "\\" + subDirName[i];
				
				File trainGoldFeatFile = new File(buildDir + "\\" + trainFeatPath + "\\" + trainingFileName);
				File testGoldFeatFile = new File(buildDir + "\\" + testFeatPath + "\\" + testingFileName);
				File test2GoldFeatFile = new File(buildDir + "\\" + test2FeatPath + "\\" + testing2FileName);
				System.out.println(feature.length);
				/*
				 * 先設定之前若有產生過的feature map,
				 * 方便後面的測試檔案、學習檔案也都能產生同一個map
				 */
				if (featMapFile != null && featMapFile.exists())
					maxEntTool.setMap(featMapFile, Enc);

	
				// One tool converts all three files, so feature ids assigned while reading the
				// training data also apply to the two test files.
				maxEntTool.CSVToMaxEntFeature(trainGoldFeatFile, Enc, trainGoldInputFile, Enc);
				maxEntTool.CSVToMaxEntFeature(testGoldFeatFile, Enc, testGoldInputFile, Enc);
				maxEntTool.CSVToMaxEntFeature(test2GoldFeatFile, Enc, test2GoldInputFile, Enc);

				// Saving after every row lets the next row's new tool load the map as it has grown
				// so far, keeping ids consistent across all 13 experiments.
				maxEntTool.saveFeatureMap(featMapFile, Enc);

				/*
				 * 產生自動化執行最大熵法的語法
				 */
				bCmdwr.write("MaxEnt.exe "+trainFeatPath+"\\"+trainingFileName+" -m "+trainFeatPath+"\\"+"model_me_Score_Nf_train -i 20 --gis -c 1 -v");
				bCmdwr.newLine();
				
				// Both predictions use the model trained for the same row under trainFeatPath and
				// write the .result file into their own row folder.
				bCmdwr.write("MaxEnt.exe -p "+testFeatPath+"\\"+testingFileName+" -m "+trainFeatPath+"\\"+
						"model_me_Score_Nf_train -o "+testFeatPath+"\\me_Score_Nf_test.result");
				bCmdwr.newLine();
				
				bCmdwr.write("MaxEnt.exe -p "+test2FeatPath+"\\"+testing2FileName+" -m "+trainFeatPath+"\\"+
						"model_me_Score_Nf_train -o "+test2FeatPath+"\\me_Score_Nf_test.result");
				bCmdwr.newLine();				
				
				// A blank line separates the commands for each row.
				bCmdwr.newLine();
			}
			bCmdwr.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
	}

}

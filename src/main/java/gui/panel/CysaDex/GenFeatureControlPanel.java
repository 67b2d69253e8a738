/*
 * Builds the step-three training and testing form and turns the user's choices into a run of
 * Step3. Radio buttons and buttons report to actionPerformed, which stores the encodings, the
 * experiment type and the chosen paths in fields. The start button first runs startMakeSure, which
 * fills in missing encodings, checks the paths and counts, and allocates and names the per-part
 * files. Only if that passes does startExperiment give all of it to a Step3 object, have it split
 * the data, and on success open the result and feature dialogs.
 */
package gui.panel.CysaDex;

import CysaDex.Step3;

import gui.panel.ControlPanel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class GenFeatureControlPanel extends ControlPanel{
	
	/**
	 * Index 0 is the ten-part experiment and index 1 the normal split; changeExperimentSettingGUI,
	 * startExperiment and startMakeSure compare against these positions, so reordering them
	 * changes behaviour.
	 */
	static public final String[] availableExperimentType = new String[]{"10CV", "Normal"};
	static public final String[] availableCharEncoding = new String[]{"big5", "utf-16le"};
	static public final int defaultExperimentTypeId = 0;
	
	static public final String defaultInputDirName = 
		"E:\\小明工作報告\\data\\090715\\experiment\\";
	static public final String defaultOutputDirName = 
		"E:\\小明工作報告\\data\\090715\\experiment\\";
	static public final String defaultInputOTDirName = 
		"E:\\小明工作報告\\data\\090715\\treebankTest\\";
	static public final int defaultInputTagEncIndex = 0;
	static public final int defaultOutputTagEncIndex = 0;
	static public final int defaultOpenTestInputTagEncIndex = 0;
	static public final int defaultTestNum = 967;
	static public final int defaultTrainNum = 1000;
	
	/**
	 * actionPerformed routes radio buttons by name: a name must start with one of these prefixes
	 * followed by an underscore and at least one character.
	 */
	static public final String inputFSRB = "BG0";
	static public final String outputFSRB = "BG1";
	static public final String opentestFSRB = "BG2";
	static public final String experimentRB = "BG3";
	
	private String experimentType = null;
	private File inputFSFile = null;
	private File outputFSDir = null;
	private File inputOTFSFile = null;
	private String inputFSEnc = null;
	private String outputFSEnc = null;
	private String inputOTFSEnc = null;
	/**
	 * Holds one per-part count for the ten-part experiment, or test and train counts (in that
	 * order) for the normal split; startMakeSure sets it and dividTestTrainSets reads it.
	 */
	private int[] TestTrainNums = null;
	/**
	 * Each row is one part (10 rows for the ten-part experiment, 1 for normal), and the column is
	 * Step3._F_Test or Step3._F_Train; the five arrays below share this shape.
	 */
	private File[][] partOutputFile = null;
	private String[][] partOutputEnc = null;
	private File[][] partCompareFile = null;
	private String[][] partCompareEnc = null;
	private File[][] partFeatureFile = null;
	private String[][] partFeatureEnc = null;
	/**
	 * Owner frame for the two dialogs opened by selectFeatureAndRun.
	 */
	private JFrame father = null;

	public GenFeatureControlPanel(JFrame jf) {
		super();
		father = jf;
		// Matches the default radio selection, because the listener only updates experimentType
		// when a radio button fires.
		experimentType = availableExperimentType[defaultExperimentTypeId];
		
		AddComponent(new JLabel("Step3：訓練與測試"), null, false, getMaxGridX());
		ChangeLine();
		AddComponent(new JLabel("讀取檔案為csv格式，乃由原EhowNet產生，再由人工訂正正確答案的檔案。"), null, false, getMaxGridX());
		ChangeLine();
		AddComponent(new JLabel("第一欄為正確情形，第二欄為正確答案，第三欄以後為其他feature。"), null, false, getMaxGridX());
		ChangeLine();
		
		AddButton(new JButton("讀取檔案"), true); // for disamb_source
		AddComponent(new JTextField(10), "InputFileShower", true, getMaxGridX()-3);
		AddRadioButtonGroup(availableCharEncoding, defaultInputTagEncIndex);		
		ChangeLine();
								
		AddButton(new JButton("輸出於..."), true); // output directory
		AddComponent(new JTextField(10), "OutputFileShower", true, getMaxGridX()-3);
		AddRadioButtonGroup(availableCharEncoding, defaultOutputTagEncIndex);
		ChangeLine();
			
		AddButton(new JButton("讀取外部測試"), true); // input source for OpenTest
		AddComponent(new JTextField(10), "InputOpenTestFileShower", true, getMaxGridX()-3);
		AddRadioButtonGroup(availableCharEncoding, defaultOpenTestInputTagEncIndex);
										
		AddComponent(new JLabel("實驗法"), null, false);
		AddRadioButtonGroup(availableExperimentType, defaultExperimentTypeId);
		ChangeLine();
		
		AddComponent(new JLabel("句數"), null, false);
		AddComponent(new JTextField(Integer.toString(defaultTestNum)), "testNum", true);
		AddComponent(new JLabel("/測試"), "testlabel", true);
		AddComponent(new JTextField(Integer.toString(defaultTrainNum)), "trainNum", true);
		AddComponent(new JLabel("/實驗"), "trainlabel", true);
		// Must run after the testlabel, trainlabel and trainNum components are added, because it
		// looks them up in valueChangableMap and would get null earlier.
		changeExperimentSettingGUI(availableExperimentType[defaultExperimentTypeId]);
		ChangeLine();
		
		AddButton(new JButton("取得實驗Data"), true, getMaxGridX()); //Data Processing Button
		
	}
	
	/**
	 * define actions of ControlPanel working as listener
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		// Encodings stay null until their radio button is clicked; startMakeSure later replaces
		// any null with the first encoding.
		if(e.getSource() instanceof JRadioButton){ //for Radio Button
			JRadioButton b = (JRadioButton) e.getSource();
			if(b.getName() == null){
				System.out.println("No Name");
			}else if(b.getName().matches(inputFSRB+"_.+")){
				inputFSEnc = b.getActionCommand();
				System.out.println("Input:" + inputFSEnc);
			}else if(b.getName().matches(outputFSRB+"_.+")){
				outputFSEnc = b.getActionCommand();
				System.out.println("Output:" + outputFSEnc);
			}else if(b.getName().matches(opentestFSRB+"_.+")){
				inputOTFSEnc = b.getActionCommand();
				System.out.println("Open Test:" + inputOTFSEnc);
			}else if(b.getName().matches(experimentRB+"_.+")){
				experimentType = b.getActionCommand();
				System.out.println("Experiment:" + experimentType);
				changeExperimentSettingGUI(experimentType);
			}
		}else if(e.getSource() instanceof JButton){ //for Button
			JButton b = (JButton) e.getSource();
			if(b.getName() == null){
				System.out.println("No Name");
			}else if(b.getName().equals("讀取檔案")){
				inputFSFile = selectFile("InputFileShower", defaultInputDirName);
			}else if(b.getName().equals("輸出於...")){
				outputFSDir = selectDir("OutputFileShower", defaultOutputDirName);
			}else if(b.getName().equals("讀取外部測試")){
				inputOTFSFile = selectFile("InputOpenTestFileShower", defaultInputOTDirName); 
			}else if(b.getName().equals("取得實驗Data")){
				// Validation must succeed first, because it allocates the part arrays and
				// TestTrainNums that startExperiment reads.
				if(startMakeSure()){
					startExperiment();
				}
			}
		}
	}
	
	/**
	 * Actions of Experiment RadioButton: listener
	 * -- show or hide the pair of textbox and jlabel which presented 
	 * the number of those sentences
	 * */
	private void changeExperimentSettingGUI(String experimentType){
		JLabel testLabel = (JLabel)valueChangableMap.get("testlabel");
		JLabel trainLabel = (JLabel)valueChangableMap.get("trainlabel");
		JTextField trainField = (JTextField)valueChangableMap.get("trainNum");
		// The ten-part mode needs only one count, so the train field and its label are hidden and
		// the test label is reworded to "per part".
		if(experimentType.equals(availableExperimentType[0])){
			testLabel.setText("/每部份(共10部份)");
			trainField.setVisible(false);
			trainLabel.setVisible(false);
		}else{
			testLabel.setText("/測試");
			trainField.setVisible(true);
			trainLabel.setVisible(true);
		}
	}
	
	/**
	 * Start Experiment
	 * */
	private void startExperiment(){
		try{
			// Any type other than the second entry falls through to the ten-part constant.
			int exptype = Step3._Exp_10CV;
			if(experimentType.equals(availableExperimentType[1]))
				exptype=Step3._Exp_Normal;
			Step3 step3=new Step3(inputFSFile, inputFSEnc, true, true);
			step3.setOpenTestFile(inputOTFSFile, inputOTFSEnc);
			step3.setPartOutputFile(partOutputFile, partOutputEnc);
			step3.setPartCompareFile(partCompareFile, partCompareEnc);
			step3.setPartFeatureFile(partFeatureFile, partFeatureEnc);
			// The feature dialogs open only when the split succeeds; a failed split has already
			// shown its own message.
			if(dividTestTrainSets(step3, exptype)){
				selectFeatureAndRun(step3);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString(), "取得實驗Data失敗", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void selectFeatureAndRun(Step3 step3) throws Exception{
			// Both dialogs share the same step3 and output directory, so both read the split data
			// already prepared.
			JDialog dialog1 = new JDialog(father, "DisAmb測試結果");
			dialog1.getContentPane().add(new ShowCompareResultPanel(father, step3, outputFSDir));
			dialog1.setVisible(true);
			dialog1.setSize(700, 450);
			dialog1.setLocation(100,100);
			
			JDialog dialog = new JDialog(father, "Feature選擇器");
			dialog.getContentPane().add(new SelectFeatureControlPanel(father, step3, outputFSDir));
			dialog.setVisible(true);
			dialog.setSize(700, 450);
	}
	
	private boolean dividTestTrainSets(Step3 step3, int exptype) throws Exception{
		// Joins the counts with "+" for the size message, e.g. {967, 1000} gives "967+1000" and
		// {967} gives "967".
		String showNumStr;
		int state=0;
		if(TestTrainNums.length > 1){
			showNumStr = Integer.toString(TestTrainNums[0]); 
			for(int i=1;i < TestTrainNums.length;i++){
				showNumStr += "+" + Integer.toString(TestTrainNums[i]);
			}
		}else{
			showNumStr = Integer.toString(TestTrainNums[0]);
		}
		String[] initialErrorMsg = new String[]{"Error: File Initial Error, there must 2 files of output to be initial",
				"Error: File Initial Error, there must 10 files of output to be initial"};
		String[] sizeErrorMsg = new String[]{"Error: Cannot Select "+showNumStr+" lines",
				"Error: Cannot Select 10 times of " + showNumStr + " lines"};
		
		// Both message arrays are indexed with exptype, so the Step3 experiment constants must be
		// 0 or 1. State 0 means success, 1 too few lines (reported with the sample size), 2 a file
		// initialisation problem.
		state = step3.doCutDownFeatureSource(TestTrainNums, exptype);
		if(state==0)
			return true;
		else if(state==1){
			JOptionPane.showMessageDialog(this, sizeErrorMsg[exptype]+", MaxLine is "+step3.getSampleSize(), "Size Error", JOptionPane.ERROR_MESSAGE);
		}else if(state==2){
			JOptionPane.showMessageDialog(this, initialErrorMsg[exptype], "Initial Error", JOptionPane.ERROR_MESSAGE);
		}
		// Any other nonzero state also ends here, returning false with no message.
		return false;
	}
	
	private void initialOutputFile(int i){
		// Precondition: inputFSFile and outputFSDir are non-null and the part arrays have at least
		// i+1 rows, all of which startMakeSure ensures.
		String name = inputFSFile.getName();
		// The feature name swaps the last extension for ".f": "data.csv" gives "data.f", "data"
		// gives "data.f", and ".x" gives ".f".
		int extPos = name.lastIndexOf(".");
		String feName;
		if(extPos >= 0 && extPos < name.length())
			feName = name.substring(0, extPos) + ".f";
		else
			feName = name + ".f";
		
		// For i=3 and input "data.csv" the six files are test_3_data.csv, train_3_data.csv,
		// c_test_3_data.csv, c_train_3_data.csv, test_3_data.f and train_3_data.f, joined to the
		// output directory with a backslash.
		partOutputFile[i][Step3._F_Test] = new File(outputFSDir.toString()+"\\test_"+i+"_"+name);
		partOutputFile[i][Step3._F_Train] = new File(outputFSDir.toString()+"\\train_"+i+"_"+name);
		partCompareFile[i][Step3._F_Test] = new File(outputFSDir.toString()+"\\c_test_"+i+"_"+name);
		partCompareFile[i][Step3._F_Train] = new File(outputFSDir.toString()+"\\c_train_"+i+"_"+name);
		partFeatureFile[i][Step3._F_Test] = new File(outputFSDir.toString()+"\\test_"+i+"_"+feName);
		partFeatureFile[i][Step3._F_Train] = new File(outputFSDir.toString()+"\\train_"+i+"_"+feName);
		
		partOutputEnc[i][Step3._F_Test] = outputFSEnc;
		partOutputEnc[i][Step3._F_Train] = outputFSEnc;
		partCompareEnc[i][Step3._F_Test] = outputFSEnc;
		partCompareEnc[i][Step3._F_Train] = outputFSEnc;
		// Output and compare files use the chosen output encoding, but feature files are always
		// written as big5.
		partFeatureEnc[i][Step3._F_Test] = "big5";
		partFeatureEnc[i][Step3._F_Train] = "big5";
	}

	/**
	 * 檢查輸入設定並準備各部份的輸出檔案
	 * */
	private boolean startMakeSure(){
		// Defaults are applied here rather than in the constructor, because the listener records
		// an encoding only when its radio button is clicked.
		if(inputOTFSEnc == null)
			inputOTFSEnc = availableCharEncoding[0];
		if(inputFSEnc == null)
			inputFSEnc = availableCharEncoding[0];
		if(outputFSEnc == null)
			outputFSEnc = availableCharEncoding[0];

		// Input file and output directory are required before any count is checked.
		if(inputFSFile==null || outputFSDir==null){
			JOptionPane.showMessageDialog(this, "請指定FeatureSource的輸入檔案與輸出目錄", "無法開始", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Only the two known types pass; any other value returns false with no message.
		if(!experimentType.equals(availableExperimentType[1])){
			if(!experimentType.equals(availableExperimentType[0]))
				return false;
			//10CV
			String[] dataNumStr=new String[1];
			// The ten-part mode reads only testNum, which is the size of each of the 10 parts.
			int[] dataNum=new int[1];
			if(valueChangableMap.containsKey("testNum") && valueChangableMap.get("testNum") instanceof JTextComponent){
				dataNumStr[0] = ((JTextComponent)valueChangableMap.get("testNum")).getText();
			}
			// The pattern rejects empty text, signs, spaces and counts of more than nine digits,
			// which parseInt cannot hold; zero still passes, hence the later check.
			if(!dataNumStr[0].matches("\\d{1,9}")){
				JOptionPane.showMessageDialog(this, "每部份的數目必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			dataNum[0] = Integer.parseInt(dataNumStr[0]);
			if(dataNum[0] <= 0){
				JOptionPane.showMessageDialog(this, "每部份的數目必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			TestTrainNums = dataNum;
			partOutputFile = new File[10][2];
			partOutputEnc = new String[10][2];
			partFeatureFile = new File[10][2];
			partFeatureEnc = new String[10][2];
			partCompareFile = new File[10][2];
			partCompareEnc = new String[10][2];
			// Names one pair of test and train files for each of the 10 parts.
			for(int i=0;i < partOutputFile.length;i++){
				initialOutputFile(i);
			}
		}else{ //Normal
			// The normal split reads two counts: index 0 for test and index 1 for train.
			String[] dataNumStr=new String[2];
			int[] dataNum=new int[2];
			if(valueChangableMap.containsKey("testNum") && valueChangableMap.get("testNum") instanceof JTextComponent){
				dataNumStr[0] = ((JTextComponent)valueChangableMap.get("testNum")).getText();
			}if(valueChangableMap.containsKey("trainNum") && valueChangableMap.get("trainNum") instanceof JTextComponent){
				dataNumStr[1] = ((JTextComponent)valueChangableMap.get("trainNum")).getText();
			}
			// The same digit pattern and positive-value rule apply to both fields; if either
			// fails, the run is refused.
			if(!dataNumStr[0].matches("\\d{1,9}") || !dataNumStr[1].matches("\\d{1,9}")){
				JOptionPane.showMessageDialog(this, "測試與訓練語料的數目必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			dataNum[0] = Integer.parseInt(dataNumStr[0]);
			dataNum[1] = Integer.parseInt(dataNumStr[1]);
			if(dataNum[0] <= 0 || dataNum[1] <= 0){
				JOptionPane.showMessageDialog(this, "測試與訓練語料的數目必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			TestTrainNums = dataNum;
			// A single row is enough, since the normal split produces one test and train pair.
			partCompareFile = new File[1][2];
			partCompareEnc = new String[1][2];
			partFeatureFile = new File[1][2];
			partFeatureEnc = new String[1][2];
			partOutputFile = new File[1][2];
			partOutputEnc = new String[1][2];
			initialOutputFile(0);
		}
		return true;
		
	}

}

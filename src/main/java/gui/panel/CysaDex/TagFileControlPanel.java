/*
 * Builds a Swing form that randomly selects sentences from tagged files after filtering them by a
 * word and a part of speech. The user picks input and output directories and their encodings, then
 * enters the two filter tokens and a sentence count. actionPerformed stores the radio and
 * directory picks in fields. The start button runs startMakeSure, which reads the text fields
 * through valueChangableMap, checks them and fills filterToken and sel_num. Only if those checks
 * pass does Step1.runProcess get these values, and an error dialog appears if it reports failure.
 */
package gui.panel.CysaDex;

import CysaDex.Step1;

import gui.panel.ControlPanel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class TagFileControlPanel extends ControlPanel
{
	/**
	 * Initial text of the FilterWord and FilterPOS fields: the word at index 0 and the part of
	 * speech at index 1.
	 */
	public static final String[] defaulttestbaseToken = new String[]
			{
					"度", "Nf"
			};
	/**
	 * Encoding names shown by both radio groups; defaultInputTagEncIndex and
	 * defaultOutputTagEncIndex index into this array, so 1 selects utf-16le.
	 */
	public static final String[] availableCharEncoding = new String[]
			{
					"big5", "utf-16le"
			};
	public static final String defaultInputDirName =
					"\\\\share.example\\【個人資料】\\【programmer】\\kitajava\\Temp\\giga_s\\度";
	public static final String defaultOutputDirName = "E:\\小明工作報告\\data\\090713";
	public static final int defaultInputTagEncIndex = 1;
	public static final int defaultOutputTagEncIndex = 1;
	public static final int default_sel_num = 3000;
	private File inputTagDir = null;
	private File outputTagDir = null;
	private String inputTagEnc = null;
	private String outputTagEnc = null;
	/**
	 * Word at index 0 and part of speech at index 1; startMakeSure replaces the whole array only
	 * after every check passes.
	 */
	private String[] filterToken = new String[2];
	/**
	 * Number of sentences to pick; stays 0 until a start passes validation, and is set back to 0
	 * when the parsed count is not positive.
	 */
	private int sel_num = 0;

	public TagFileControlPanel()
	{
		System.out.println("set Max GridX to " + getMaxGridX());

		this.AddComponent(new JLabel("Step1：篩選與隨機選取斷詞檔"), null, false, getMaxGridX());
		ChangeLine();
		this.AddButton(new JButton("讀取自..."), true);

		this.AddComponent(new JTextField(10), "InputFileShower", true, getMaxGridX() - 3);
		this.AddRadioButtonGroup(availableCharEncoding, defaultInputTagEncIndex);
		ChangeLine();

		this.AddButton(new JButton("輸出於..."), true);
		this.AddComponent(new JTextField(10), "OutputFileShower", true, getMaxGridX() - 3);
		this.AddRadioButtonGroup(availableCharEncoding, defaultOutputTagEncIndex);
		ChangeLine();

		this.AddComponent(new JLabel("過濾包含 "), null, false);
		this.AddComponent(new JLabel("詞 "), null, false);
		this.AddComponent(new JTextField(defaulttestbaseToken[0]), "FilterWord", true);
		this.AddComponent(new JLabel("詞類"), null, false);
		this.AddComponent(new JTextField(defaulttestbaseToken[1]), "FilterPOS", true);
		this.AddComponent(new JLabel("的句子"), null, false);
		ChangeLine();

		this.AddComponent(new JLabel("隨機選取句數"), null, false);
		this.AddComponent(new JTextField("" + default_sel_num), "FilterSelNum", true);
		ChangeLine();

		JButton jb = new JButton("開始");
		this.AddButton(jb, true, getMaxGridX());
	}

	/**
	 * Chooses the branch by event source, then by component name: radio buttons set an encoding,
	 * and buttons choose a directory or start the run.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof JRadioButton)
		{
			JRadioButton b = (JRadioButton) e.getSource();
			if (b.getName() == null)
			{
				System.out.println("No Name");
			}
			// first radio group: input encoding, second: output encoding
			else if (b.getName().matches("BG0_.+"))
			{
				this.inputTagEnc = b.getActionCommand();
				System.out.println("Input:" + inputTagEnc);
			}
			else if (b.getName().matches("BG1_.+"))
			{
				this.outputTagEnc = b.getActionCommand();
				System.out.println("Output:" + outputTagEnc);
			}
		}
		else if (e.getSource() instanceof JButton)
		{
			JButton b = (JButton) e.getSource();
			if (b.getName() == null)
			{
				System.out.println("No Name");
			}
			else if (b.getName().equals("讀取自..."))
			{
				inputTagDir = selectDir("InputFileShower", defaultInputDirName);

			}
			else if (b.getName().equals("輸出於..."))
			{
				outputTagDir = selectDir("OutputFileShower", defaultOutputDirName);
			}
			else if (b.getName().equals("開始"))
			{
				System.out.println(this.outputTagEnc + ":" + this.inputTagEnc);
				// The && short-circuits, so Step1.runProcess runs only after validation passes;
				// its false result shows the dialog, while a failed validation has already shown
				// its own message.
				if (startMakeSure() && !Step1.runProcess(inputTagDir, inputTagEnc, outputTagDir, outputTagEnc, this.filterToken, this.sel_num))
					JOptionPane.showMessageDialog(this, "篩選或輸出失敗，請看主控台的訊息", "Step1失敗", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Reads the word, part of speech and count from the fields registered as FilterWord, FilterPOS
	 * and FilterSelNum. It shows a dialog and returns false on the first failed check, and it
	 * stores filterToken, sel_num and default encodings only on success.
	 */
	private boolean startMakeSure()
	{
		String[] tempToken = new String[2];
		String sel_numStr = "";

		if (valueChangableMap.containsKey("FilterWord") && valueChangableMap.get("FilterWord") instanceof JTextComponent)
		{
			tempToken[0] = ((JTextComponent) (valueChangableMap.get("FilterWord"))).getText();
		}

		if (valueChangableMap.containsKey("FilterPOS") && valueChangableMap.get("FilterPOS") instanceof JTextComponent)
		{
			tempToken[1] = ((JTextComponent) (valueChangableMap.get("FilterPOS"))).getText();
		}
		if (valueChangableMap.containsKey("FilterSelNum") && valueChangableMap.get("FilterSelNum") instanceof JTextComponent)
		{
			sel_numStr = ((JTextComponent) (valueChangableMap.get("FilterSelNum"))).getText();
		}

		if (this.outputTagDir == null || this.inputTagDir == null)
		{
			JOptionPane.showMessageDialog(this, "請指定斷詞檔輸入與輸出目錄", "無法開始", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (tempToken[0] == null || tempToken[0].equals(""))
		{
			JOptionPane.showMessageDialog(this, "輸入的過濾詞不能為空值", "無法開始", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (tempToken[1] == null || tempToken[1].equals(""))
		{
			JOptionPane.showMessageDialog(this, "輸入的過濾詞性不能為空值", "無法開始", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (!sel_numStr.matches("\\d{1,9}"))
		{
			JOptionPane.showMessageDialog(this, "輸入的篩選句數必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		{
			// The digit check still lets zero through, as in "0" or "000", which parses to 0 and
			// is rejected below; "3000" parses to 3000 and passes.
			sel_num = Integer.parseInt(sel_numStr);
			if(sel_num <= 0){
				JOptionPane.showMessageDialog(this, "輸入的篩選句數必須是正整數", "無法開始", JOptionPane.ERROR_MESSAGE);
				sel_num = 0;
				return false;
			}
		}


		// Encodings stay null until a radio button is clicked, so an untouched group falls back to
		// its default index, here utf-16le.
		if (this.outputTagEnc == null)
			this.outputTagEnc = availableCharEncoding[TagFileControlPanel.defaultOutputTagEncIndex];
		if (this.inputTagEnc == null)
			this.inputTagEnc = availableCharEncoding[TagFileControlPanel.defaultInputTagEncIndex];
		filterToken = tempToken;
		return true;

	}
}

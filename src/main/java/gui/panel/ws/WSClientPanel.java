/*
 * Builds a Swing form whose event handler records a property file, two directories and two
 * encodings as the user clicks. Radio events set the encoding fields from the button's action
 * command, and the named buttons call selectFile or selectDir to fill the file fields. The start
 * button checks startMakeSure, then builds ValroTo_2 from the property file path. It hands over
 * the chosen directories in one handleDir call, so all picks have to be made before start is
 * pressed.
 */
package gui.panel.ws;

import ValroTo.ValroTo_2;

import gui.panel.ControlPanel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Word segmentation panel. It picks a property file, input and output directories and their
 * encodings, then runs ValroTo_2 over the input directory.
 */
public class WSClientPanel extends ControlPanel
{
	public static final String[] availableCharEncoding = new String[]
			{
					"big5", "utf-16le"
			};
	/**
	 * Both radio groups start on index 0, which is big5.
	 */
	public static final int defaultInputTagEncIndex = 0;
	public static final int defaultOutputTagEncIndex = 0;
	public static final String defaultInputDirName =
			"E:\\JAVA\\CKIPTool\\Release\\CKIPClient\\Text";
	public static final String defaultOutputDirName =
					"E:\\JAVA\\CKIPTool\\Release\\CKIPClient\\Text";
	public static final String defaultPropDirName =
			"E:\\JAVA\\CKIPTool\\Release\\CKIPClient";
	private File inputTxtDir = null;
	private File outputTagDir = null;
	/**
	 * Null until a button in the matching group is clicked; only the radio branch of
	 * actionPerformed assigns these.
	 */
	private String inputTagEnc = null;
	private String outputTagEnc = null;
	/**
	 * Holds the file chosen through the property file button; the start branch reads it when
	 * building ValroTo_2.
	 */
	private File propFile = null;


	public WSClientPanel()
	{
		this.AddComponent(new JLabel("設定斷詞資訊"), null, false, getMaxGridX());
		ChangeLine();
		this.AddButton(new JButton("設定檔"), true);
		this.AddComponent(new JTextField(10), "PropFileShower", true, getMaxGridX() - 1);
		ChangeLine();

		this.AddButton(new JButton("讀取自..."), true);
		this.AddComponent(new JTextField(10), "InputFileShower", true, getMaxGridX() - 3);
		this.AddRadioButtonGroup(availableCharEncoding, defaultInputTagEncIndex);
		ChangeLine();

		this.AddButton(new JButton("輸出於..."), true);
		this.AddComponent(new JTextField(10), "OutputFileShower", true, getMaxGridX() - 3);
		this.AddRadioButtonGroup(availableCharEncoding, defaultOutputTagEncIndex);
		ChangeLine();


		JButton jb = new JButton("開始");
		this.AddButton(jb, true, getMaxGridX());
	}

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
				inputTxtDir = selectDir("InputFileShower", defaultInputDirName);

			}
			else if (b.getName().equals("輸出於..."))
			{
				outputTagDir = selectDir("OutputFileShower", defaultOutputDirName);
			}
			else if (b.getName().equals("設定檔"))
			{
				// This uses selectFile rather than selectDir because it picks a single property
				// file, whose path goes to the ValroTo_2 constructor.
				propFile = selectFile("PropFileShower", defaultPropDirName);
			}
			else if (b.getName().equals("開始"))
			{
				System.out.println(this.outputTagEnc + ":" + this.inputTagEnc);
				if (startMakeSure())
				{
					ValroTo_2 _ValroTo = new ValroTo_2(propFile.toString());
					// The input directory is passed as both the first and the second argument, and
					// the output directory as the third.
					_ValroTo.handleDir(inputTxtDir, inputTxtDir, outputTagDir);
				}
			}
		}
	}

	/**
	 * Returns true without checking any field, so the start branch proceeds whenever the button is
	 * pressed.
	 */
	private boolean startMakeSure()
	{

		return true;

	}
}

/*
 * Lays out a one-column panel with a step heading label and a text area of fixed instructions for
 * producing the DM information file; it keeps no state.
 */
package gui.panel.CysaDex;

import gui.panel.ControlPanel;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class GenDMInfoControlPanel extends ControlPanel {
	
	public GenDMInfoControlPanel(){
		super();
		setMaxGridX(1);
		
		AddComponent(new JLabel("Step2：產生DM資訊檔"), null, false, getMaxGridX());
		ChangeLine();
		AddComponent(new JTextArea("請將篩選好的斷詞檔送去tree Parser，然後再送去"
									+ "DM_EhowNet_BIG5，\n設定由DisAmb Rule解岐並用"
									+ "for MaxEnt結果檔案型態輸出成表格。"), null, false, getMaxGridX());
		ChangeLine();
	}

}

/*
 * Builds a read-only text view of accuracies read from Step3's per-part compare files. The
 * constructor passes the compare file and encoding arrays to ComputeCompareResult. That method
 * reads the test file of each part as CSV and counts all lines and the lines whose first column is
 * "g". ExperimentResult then formats the counts and their statistics into the text area.
 */
package gui.panel.CysaDex;

import CysaDex.ExperimentResult;
import CysaDex.Step3;

import gui.panel.ControlPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class ShowCompareResultPanel  extends ControlPanel
{
    private File outputFSDir = null;
    private Step3 step3;
    private JFrame father = null;
    public ShowCompareResultPanel(JFrame jf,Step3 step3, File outputDir)
    {
        super();
        this.father = jf;
        this.outputFSDir = outputDir;
        this.step3=step3;

        StringBuffer resultStr = new StringBuffer("");

        this.ComputeCompareResult(step3.getPartCompareFile(),step3.getPartCompareEnc(),resultStr);

        AddComponent(new JTextArea(resultStr.toString()), "result", true);
        this.ChangeLine();
    }

    /**
     * 計算比較結果
     * @param compareFiles
     * @param compareEncs
     */
    private void ComputeCompareResult(File[][] compareFiles, String[][] compareEncs,StringBuffer resultStr)
    {
        try
        {
            // Row i holds part i: [0] is the number of lines marked g and [1] the number of all
            // lines read; a test file of g,…, c,…, g,… gives {2, 3}, and an empty file gives {0,
            // 0}.
            int[][] accuracys = new int[compareFiles.length][2];
            for(int i=0;i<compareFiles.length;i++)
            {
                String strLine=null;
                // Only the test file of each part is read, decoded with the matching encoding.
                BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(compareFiles[i][Step3._F_Test]),compareEncs[i][Step3._F_Test]));
                while((strLine = brd.readLine())!=null)
                {
                    accuracys[i][1]++;
                    int ColIndex = strLine.indexOf(",");
                    // A line without a comma stops the whole computation with an error dialog, so
                    // resultStr stays empty and the text area shows nothing.
                    if(ColIndex<0 || ColIndex>=strLine.length())
                    {
                        JOptionPane.showMessageDialog(this,"Line "+accuracys[i][1]+" Format Error in File:"+compareFiles[i][Step3._F_Test].getName(),"csv格式錯誤",JOptionPane.ERROR_MESSAGE);
                        brd.close();
                        return;
                    }
                    String FirstCol=strLine.substring(0, ColIndex);
                    // Only g and c are accepted markers: g counts as correct, c counts only toward
                    // the line total, and any other value aborts like a format error.
                    if(FirstCol.equals("g"))
                    {
                        accuracys[i][0]++;
                    }
                    else if(FirstCol.equals("c"))
                    {

                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,"\"正確\"欄符號：\""+FirstCol+"\" 未知  at Line "+accuracys[i][1] +" in File:"+compareFiles[i][Step3._F_Test].getName(),"正確符號未知",JOptionPane.ERROR_MESSAGE);
                        brd.close();
                        return;
                    }
                }
                brd.close();
            }
            // Statistics are produced only after every part was read without error.
            ExperimentResult er = new ExperimentResult();
            er.setAccuracy(accuracys);
            resultStr.append(er.printAllAccuracys());
            resultStr.append(er.printStatistic());
        }
        catch (Exception ex)
        {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this,ex.toString(),"讀取失敗",JOptionPane.ERROR_MESSAGE);
        }
    }

}

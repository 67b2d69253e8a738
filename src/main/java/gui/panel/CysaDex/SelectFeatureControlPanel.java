/*
 * Builds the feature-selection panel for an experiment run through Step3: one checkbox per feature
 * name, select-all and clear-all buttons, a radio group for ranking by accuracy or stability, an
 * optional close/open test group, and six experiment buttons. Radio events only update the ranking
 * and test-type fields. Each experiment button first calls startMakeSure, which checks that Step3
 * holds partitioned outputs, fixes the feature map path and copies the checkbox states into
 * featurecheck. RunAndShowResult then hands Step3, that array and the two settings to
 * ShowResultPanel, which runs the experiment while it is being built and is shown in a new dialog.
 */
package gui.panel.CysaDex;

import CysaDex.Step3;

import gui.panel.ControlPanel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class SelectFeatureControlPanel  extends ControlPanel
{
    /**
     * Joined to the output directory with a backslash in startMakeSure to give the feature map
     * file that is set on Step3.
     */
    public static final String featMapFileName="featuremap.txt";
    /**
     * Labels of the ranking radio group; selecting the label at index 0 sets
     * comparePriorityIsAccuracy, and any other label clears it.
     */
    public static final String[] comparePriority = new String[]{"正確率優先","穩定度優先"};
    public static final int defaultComparePriorityId = 0;
    /**
     * Name prefixes the radio handler matches as prefix, underscore, then anything, to tell the
     * ranking group (BG0) from the test-type group (BG1).
     */
    public static final String comparePriorityRB="BG0";
    public static final String testDataTypeRB="BG1";
    public static final String[] testDataType = new String[]{"Close Test","Open Test"};
    public static final int defaultTestDataId = 0;

    private File featureMapFile=null;
    private String[] feature = null;
    /**
     * One flag per entry of feature, in the same order; refreshed from the checkboxes by
     * setFeatureCheck and passed by reference to ShowResultPanel, whose level experiment can
     * overwrite some entries.
     */
    private boolean[] featurecheck = null;
    private File outputFSDir = null;
    private Step3 step3;
    private JFrame father = null;
    private boolean comparePriorityIsAccuracy = true;
    /**
     * Stays 0, a close test, when the test-type group is never added.
     */
    private int testDataTypeId = 0; //0 Close 1 Open

    public SelectFeatureControlPanel(JFrame jf,Step3 step3, File outputDir)
    {
        super();
        this.father = jf;
        this.outputFSDir = outputDir;
        this.step3=step3;
        feature = step3.getFeatureName();
        featurecheck = new boolean[feature.length];


        AddComponent(new JLabel("選擇你要實驗的feature:"), null, true);
        AddButton(new JButton("全選"), true, 1);
        AddButton(new JButton("全取消"), true, 1);
        AddRadioButtonGroup(comparePriority, defaultComparePriorityId);
        // The close/open choice is offered only when Step3 has both an open test file and its
        // encoding; otherwise every run is a close test.
        if (step3.getOpenTestFile() != null && step3.getOpenTestEnc() != null)
        {
            AddRadioButtonGroup(testDataType, defaultTestDataId);
        }
        ChangeLine();
        AddCheckboxGroup(feature, featurecheck);
        ChangeLine();
        int trainButtonNum = 6;
        // The first button's width absorbs the integer-division remainder so the six widths sum to
        // getMaxGridX(); with 20 columns, 20/6 is 3, so it gets 20 - 5*3 = 5 and the others get 3
        // each.
        AddButton(new JButton("訓練並測試"), true, getMaxGridX()-(trainButtonNum - 1) * (getMaxGridX() / trainButtonNum));
        AddButton(new JButton("泛化feature"), true, getMaxGridX() / trainButtonNum);
        AddButton(new JButton("最泛feature"), true, getMaxGridX() / trainButtonNum);
        AddButton(new JButton("特化feature"), true, getMaxGridX() / trainButtonNum);
        AddButton(new JButton("最特feature"), true, getMaxGridX() / trainButtonNum);
        AddButton(new JButton("Level Experiment"), true, getMaxGridX() / trainButtonNum);
        this.ChangeLine();
    }

    /**
     *是否可以開始
     * @return
     */
    private boolean startMakeSure()
    {
        // Both partition arrays must exist; otherwise an error dialog is shown and the caller runs
        // nothing.
        File[][] partFile = step3.getPartOutputFile();
        String[][] partEnc = step3.getPartOutputEnc();
        if(partFile==null || partEnc==null)
        {
            JOptionPane.showMessageDialog(this,"FeatureSource尚未被區分","無法開始",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else
        {
            this.featureMapFile = new File(outputFSDir.toString()+"\\"+featMapFileName);
            // Runs before each experiment so that checkbox changes made since the last run reach
            // featurecheck.
            this.setFeatureCheck();
            return true;
        }
    }
    /**
     * 將CheckBox選取的其feature打開
     */
    private void setFeatureCheck()
    {
        for(int i=0;i<feature.length;i++)
        {
            // A feature without a registered checkbox keeps its previous flag and is only reported
            // on the console.
            if(valueChangableMap.containsKey("CB0_"+feature[i]))
            {
                JCheckBox cb = (JCheckBox)valueChangableMap.get("CB0_"+feature[i]);
                featurecheck[i] = cb.isSelected();
            }
            else
            {
                System.out.println("not found CB0_"+feature[i]);
            }
        }
    }
    /**
     * Select-all and clear-all change only the checkboxes; featurecheck picks up the change later
     * in setFeatureCheck.
     */
    private void setAllFeatureCheckBox(boolean isCheck)
    {
        for(int i=0;i<feature.length;i++)
        {
            if(valueChangableMap.containsKey("CB0_"+feature[i]))
            {
                JCheckBox cb = (JCheckBox)valueChangableMap.get("CB0_"+feature[i]);
                cb.setSelected(isCheck);
            }
            else
            {
                System.out.println("not found CB0_"+feature[i]);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JRadioButton)
        {
            JRadioButton b = (JRadioButton)e.getSource();
            if(b.getName()==null)
            {
                System.out.println("No Name");
            }
            else if(b.getName().matches(comparePriorityRB+"_.+"))
            {
                // Comparison is by label text, so the labels in comparePriority and testDataType
                // must match the radio buttons' action commands.
                if (b.getActionCommand().equals(comparePriority[0]))
                {
                    comparePriorityIsAccuracy = true;
                }
                else
                {
                    comparePriorityIsAccuracy = false;
                }
                System.out.println("comparePriorityIsAccuracy:" + comparePriorityIsAccuracy);
            }
            else if(b.getName().matches(testDataTypeRB+"_.+"))
            {
                if (b.getActionCommand().equals(testDataType[0]))
                {
                    testDataTypeId = 0;
                }
                else
                {
                    testDataTypeId = 1;
                }
                System.out.println("testDataTypeId:" + testDataTypeId);
            }
        }
        else if (e.getSource() instanceof JButton)
        {
            JButton b = (JButton)e.getSource();
            if(b.getName().equals("全選"))
            {
                this.setAllFeatureCheckBox(true);
            }
            else if(b.getName().equals("全取消"))
            {
                this.setAllFeatureCheckBox(false);
            }
            else
            {
                try
                {
                    // Each experiment button maps to a type code read by ShowResultPanel: 0 plain
                    // run, 1 and -1 one-step removal or addition, 2 and -2 repeated search, 3
                    // level experiment.
                    if(b.getName().equals("訓練並測試"))
                    {
                        if (this.startMakeSure())
                        {
                            this.RunAndShowResult(0);
                        }
                    }
                    else if(b.getName().equals("最泛feature"))
                    {
                        if (this.startMakeSure())
                        {
                            this.RunAndShowResult(2);
                        }
                    }
                    else if(b.getName().equals("最特feature"))
                    {
                        if (this.startMakeSure())
                        {
                            this.RunAndShowResult(-2);
                        }
                    }
                    else if(b.getName().equals("泛化feature"))
                    {
                        if (this.startMakeSure())
                        {
                            this.RunAndShowResult(1);
                        }
                    }
                    else if(b.getName().equals("特化feature"))
                    {
                        if (this.startMakeSure())
                        {
                            this.RunAndShowResult(-1);
                        }
                    }
                    else if (b.getName().equals("Level Experiment"))
                    {
                        if(this.startMakeSure())
                        {
                            this.RunAndShowResult(3);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Failures are printed and shown in a dialog; no result dialog opens.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, ex.toString(), "實驗失敗", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private void RunAndShowResult(int type) throws Exception {
        JDialog dialog = new JDialog(this.father, "實驗結果");
        // The feature map must be set on Step3 before ShowResultPanel is built, because its
        // constructor already runs the experiment; the dialog appears only after that finishes.
        step3.setFeatureMapFile(this.featureMapFile);
        dialog.getContentPane().add(new ShowResultPanel(step3,this.featurecheck,type, comparePriorityIsAccuracy, testDataTypeId == 0));
        dialog.setVisible(true);
        dialog.setSize(650, 450);
    }
}

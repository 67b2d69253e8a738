/*
 * Runs one feature experiment while it is being constructed and shows the result text. The type
 * code picks a plain train-and-test run, a one-step removal or addition of a feature, a repeated
 * search that keeps removing or adding features until the current set beats the best candidate, or
 * a sweep over sense levels. Every training goes through NormalTrain to Step3.doRunMaxEnt.
 * Candidate runs are logged to temp.log through the shared writer bwr, which the constructor opens
 * before the experiment and closes after appending the final text, so the search methods may only
 * be called from within it.
 */
package gui.panel.CysaDex;

import CysaDex.ExperimentResult;
import CysaDex.Step3;

import gui.panel.ControlPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class ShowResultPanel extends ControlPanel {
    private Step3 step3;
    /**
     * Relative path, so the log lands in the working directory; FileWriter truncates it each time
     * a new panel is built.
     */
    private File logger = new File("temp.log");
    private BufferedWriter bwr;
    private boolean accuracyFirst;
    private boolean nowIsCloseTest;

    /**
     * Exceptions from training leave the constructor, so no panel is built and the caller reports
     * the failure.
     */
    public ShowResultPanel(Step3 step3, boolean[] featurecheck, int type, boolean accuracyFirst, boolean isCloseTest) throws Exception {
        this.accuracyFirst = accuracyFirst;
        this.step3 = step3;
        this.nowIsCloseTest = isCloseTest;

        StringBuffer resultStr = new StringBuffer("");
        bwr = new BufferedWriter(new FileWriter(logger));
        try {
            this.ExperimentManagement(type, featurecheck, resultStr);
            bwr.newLine();
            // The final text goes after a blank line, below the candidate lines written during the
            // search.
            bwr.append(resultStr);
        } finally {
            // A failed run still keeps the candidates logged before it.
            bwr.close();
        }
        AddComponent(new JTextArea(resultStr.toString()), "result", true);
        this.ChangeLine();
    }

    /**
     * 實驗管理
     * @param type
     * @param featurecheck
     * @param resultStr
     * @throws Exception
     */
    private void ExperimentManagement(int type, boolean[] featurecheck, StringBuffer resultStr) throws Exception
    {
        // Only types 0, 1, -1, 2, -2 and 3 produce text; any other code leaves resultStr empty.
        String[] featureName = step3.getFeatureName();
        ExperimentResult er = null;
        // Only the plain run prints per-part accuracies; the searches print the chosen feature set
        // and its statistics, or a fixed message when they found no candidate.
        if (type == 0) {
            er = this.NormalTrain(featurecheck);
            resultStr.append(er.printFeature(featureName));
            resultStr.append(er.printAllAccuracys());
            resultStr.append(er.printStatistic());
        } else if (type == 1) {
            er = this.GeneralizedTrain(featurecheck);
            if (er != null) {
                resultStr.append(er.printFeature(featureName));
                resultStr.append(er.printStatistic());
            } else {
                resultStr.append("Cannot Generalized the Feature");
            }
        } else if (type == -1) {
            er = this.SpecializedTrain(featurecheck);
            if (er != null) {
                resultStr.append(er.printFeature(featureName));
                resultStr.append(er.printStatistic());
            } else {
                resultStr.append("Cannot Specialized the Feature");
            }
        } else if (type == 2) {
            er = this.BruceGeneralizedTrain(featurecheck);
            if (er != null) {
                resultStr.append(er.printFeature(featureName));
                resultStr.append(er.printStatistic());
            } else {
                resultStr.append("Cannot Generalized the Feature");
            }
        } else if (type == -2) {
            er = this.BruceSpecializedTrain(featurecheck);
            if (er != null) {
                resultStr.append(er.printFeature(featureName));
                resultStr.append(er.printStatistic());
            } else {
                resultStr.append("Cannot Specialized the Feature");
            }
        } else if (type == 3) {
            JCheckBox[] checkbox = new JCheckBox[]{
                    new JCheckBox("Head"),
                    new JCheckBox("W-2"), new JCheckBox("W-1"), new JCheckBox("W1"), new JCheckBox("W2")
            };
            // The boxes are read however the dialog is closed; box i selects the sense group
            // starting at senseLevelIndex[i] in LevelExperiment.
            JOptionPane.showConfirmDialog(this, checkbox, "選擇你要的Sense", JOptionPane.YES_NO_OPTION);
            boolean[] doOrNot = new boolean[checkbox.length];
            for (int i = 0; i < checkbox.length; i++) {
                doOrNot[i] = checkbox[i].isSelected();
            }
            er = this.LevelExperiment(featurecheck, doOrNot);
            if (er != null) {
                resultStr.append(er.printFeature(featureName));
                resultStr.append(er.printStatistic());
            } else {
                resultStr.append("Cannot Specialized the Feature");
            }
        }
    }

    /**
     * 訓練並測試，回傳正確辨識個數
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private int[][] TrainAndTest(boolean[] featurecheck, boolean isCloseTest) throws Exception {
        return this.step3.doRunMaxEnt(featurecheck, isCloseTest);
    }

    /**
     * 一般正常的訓練模式
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private ExperimentResult NormalTrain(boolean[] featurecheck) throws Exception {
        // The result keeps the given array itself as its feature set, so callers pass a copy when
        // they change the array afterwards.
        ExperimentResult er = new ExperimentResult();
        er.feature = featurecheck;
        er.setAccuracy(this.TrainAndTest(featurecheck, this.nowIsCloseTest));
        return er;
    }

    /**
     * 泛化模式，刪除最好的feature，並回傳
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private ExperimentResult GeneralizedTrain(boolean[] featurecheck) throws Exception {
        int subCount = 0;
        ExperimentResult bestResult = null;
        // Each selected feature is dropped in turn from a fresh copy of the set; with {T,F,T} the
        // runs use {F,F,T} and {T,F,F}.
        for (int i = 0; i < featurecheck.length; i++) {
            if (featurecheck[i] == true) {
                subCount++;
                boolean[] subfeaturecheck = new boolean[featurecheck.length];
                for (int j = 0; j < featurecheck.length; j++) {
                    subfeaturecheck[j] = featurecheck[j];
                }
                subfeaturecheck[i] = false;
                ExperimentResult er = this.NormalTrain(subfeaturecheck);
                bwr.write(er.simplePrint());
                // Candidates are ranked with accuracy first, whatever the panel's priority; each
                // new best is marked " b" in the log. With no feature selected nothing runs and
                // null is returned.
                if (er.betterThan(bestResult, true)) {
                    bestResult = er;
                    bwr.write(" b");
                }
                bwr.newLine();
            }
        }
        return bestResult;
    }

    /**
     * 特化模式，加入最好的feature，並回傳
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private ExperimentResult SpecializedTrain(boolean[] featurecheck) throws Exception {
        int superCount = 0;
        ExperimentResult bestResult = null;
        // Mirror of GeneralizedTrain: each unselected feature is added in turn, and null comes
        // back when every feature is already selected.
        for (int i = 0; i < featurecheck.length; i++) {
            if (featurecheck[i] == false) {
                superCount++;
                boolean[] superfeaturecheck = new boolean[featurecheck.length];
                for (int j = 0; j < featurecheck.length; j++) {
                    superfeaturecheck[j] = featurecheck[j];
                }
                superfeaturecheck[i] = true;
                ExperimentResult er = this.NormalTrain(superfeaturecheck);
                bwr.write(er.simplePrint());
                if (er.betterThan(bestResult, true)) {
                    bestResult = er;
                    bwr.write(" b");
                }
                bwr.newLine();
            }
        }
        return bestResult;
    }

    /**
     * Bruce演算法，最佳化feature
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private ExperimentResult BruceGeneralizedTrain(boolean[] featurecheck) throws Exception {
        // The current set is trained first so it can be compared with the best one-feature
        // removal.
        ExperimentResult result = this.NormalTrain(featurecheck);
        bwr.write("Bruce General");
        bwr.newLine();
        ExperimentResult bestSubResult = this.GeneralizedTrain(featurecheck);
        bwr.newLine();
        bwr.write(result.simplePrint());
        // If the current set beats the best removal under the chosen priority, it is the answer;
        // otherwise the search continues from the best removal by adding features with
        // BruceSpecializedTrain.
        if (this.writeResult(result, bestSubResult)) {
            return result;
        } else {
            return this.BruceSpecializedTrain(bestSubResult.feature);
        }
    }

    /**
     * Bruce演算法，最佳化feature
     *
     * @param featurecheck
     * @return
     * @throws Exception
     */
    private ExperimentResult BruceSpecializedTrain(boolean[] featurecheck) throws Exception {
        ExperimentResult result = this.NormalTrain(featurecheck);
        bwr.write("Bruce General");
        bwr.newLine();
        ExperimentResult bestSuperResult = this.SpecializedTrain(featurecheck);

        bwr.newLine();
        bwr.write(result.simplePrint());
        // Stops when the current set beats the best one-feature addition; otherwise it moves to
        // that addition and repeats, so each step grows the set by one feature.
        if (this.writeResult(result, bestSuperResult)) {
            return result;
        } else {
            return this.BruceSpecializedTrain(bestSuperResult.feature);
        }
    }

    /**
     * 將結果寫入log並判定最佳值
     *
     * @param result
     * @param bestResult
     * @return
     * @throws Exception
     */
    private boolean writeResult(ExperimentResult result, ExperimentResult bestResult) throws Exception {
        boolean returner = false;
        bwr.write(result.simplePrint());
        // True only when result beats bestResult under the panel's priority; the line is then
        // marked " b", and the caller decides whether to adopt the result.
        if (result.betterThan(bestResult, accuracyFirst)) {
            bestResult = result;
            bwr.write(" b");
            returner = true;
        }
        bwr.newLine();
        return returner;
    }

    /**
     * 遞迴選取level，並回傳結果
     *
     * @param from
     * @param level
     * @param senseLevelIndex
     * @param featurecheck
     * @param doOrNot
     * @return
     * @throws Exception
     */
    private ExperimentResult recursiveLevelTrain(int from, int level, int[] senseLevelIndex, boolean[] featurecheck, boolean[] doOrNot) throws Exception {
        // Trains every nonempty set of levels from `from` to level-1, using the same set for all
        // chosen senses, with lower levels as the caller left them: 2^(level-from)-1 runs, or 511
        // for levels 0 to 8.
        ExperimentResult bestResult = null;
        for (int j = from; j < level; j++) {
            for (int i = 0; i < senseLevelIndex.length; i++) {
                if (doOrNot[i]) {
                    featurecheck[senseLevelIndex[i] + j] = true;
                }
            }
            // Only higher levels are added in the recursion, so each combination is tried once.
            if (j < level - 1) {
                ExperimentResult subResult = recursiveLevelTrain(j + 1, level, senseLevelIndex, featurecheck, doOrNot);
                if (subResult != null && subResult.betterThan(bestResult, accuracyFirst)) {
                    bestResult = subResult;
                }
            }
            // A copy, since featurecheck changes after this run while the result keeps its flags.
            ExperimentResult result = this.NormalTrain(featurecheck.clone());
            if (writeResult(result, bestResult)) {
                bestResult = result;
            }
            // Turning level j back off restores the flags as they were on entry, for the next j
            // and for the caller.
            for (int i = 0; i < senseLevelIndex.length; i++) {
                if (doOrNot[i]) {
                    featurecheck[senseLevelIndex[i] + j] = false;
                }
            }
        }
        return bestResult;
    }

    /**
     * 遍型所有可能的level併傳回結果
     *
     * @param featurecheck
     * @param doOrNot
     * @return
     * @throws Exception
     */
    private ExperimentResult LevelExperiment(boolean[] featurecheck, boolean[] doOrNot) throws Exception {
        //根據feature內容設定
        int senseLevel = 9; //1~9 level
        // Each entry is the first of nine consecutive feature indices for the sense at the same
        // checkbox position; the feature array needs at least 53 + 9 = 62 entries.
        int[] senseLevelIndex = new int[]{6, 20, 31, 42, 53};
        //設定結束

        ExperimentResult bestResult = null;
        boolean allDont = true;
        for (int i = 0; i < senseLevelIndex.length; i++) {
            if (doOrNot[i]) {
                for (int j = 0; j < senseLevel; j++) {
                    // All nine levels of each chosen sense are cleared in the caller's array;
                    // senses that are not chosen keep the user's flags.
                    featurecheck[senseLevelIndex[i] + j] = false;
                }
                allDont = false;
            }
        }
        // With no sense chosen, only the baseline run below is made.
        if (!allDont) {
            bestResult = this.recursiveLevelTrain(0, senseLevel, senseLevelIndex, featurecheck, doOrNot);
        }
        // Baseline with every level of the chosen senses off, compared last against the best level
        // combination.
        ExperimentResult result = this.NormalTrain(featurecheck);
        if (writeResult(result, bestResult)) {
            bestResult = result;
        }
        return bestResult;
    }
}

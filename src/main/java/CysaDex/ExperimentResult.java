/*
 * Holds one experiment's outcome: a mask of selected features and per-fold correct/total counts.
 * It turns the counts into percentage accuracies, with their mean and standard deviation, for
 * printing and for comparing two results. setAccuracy must run before printStatistic, betterThan
 * or simplePrint, because it is the only method that fills avgNsDiv.
 */
package CysaDex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ExperimentResult {
    static final NumberFormat pcForm = new DecimalFormat("0.0000");
    public boolean[] feature;
    /**
     * Each row is {correct, total} for one fold, and getPercent(row[0], row[1]) gives that fold's
     * accuracy.
     */
    public int[][] accuracys;
    /**
     * Holds {mean, standard deviation} of the fold percentages, as returned by calculate.
     */
    public double[] avgNsDiv;

    public String printAllAccuracys() {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < accuracys.length; i++) {
            sb.append(printAccuracy(i));
        }
        return sb.toString();
    }

    public String printAccuracy(int i) {
        return i + ":" + pcForm.format(getPercent(accuracys[i][0], accuracys[i][1])) + "%\n";
    }

    public String printStatistic() {
        return "Avg:" + pcForm.format(avgNsDiv[0]) + "%,Std. Div:" + pcForm.format(avgNsDiv[1]) + "\n";
    }

    public void setAccuracy(int accuracys[][]) {
        this.accuracys = accuracys;
        avgNsDiv = calculate(this.accuracys);
    }

    public static double getPercent(int a, int b) {
        // When b is 0, the double division gives Infinity or NaN instead of throwing.
        return a * 100.0 / b;
    }

    public static double[] calculate(int[][] result) {
        double sum = 0.0;
        double sum2 = 0.0;
        for (int i = 0; i < result.length; i++) {
            double num = getPercent(result[i][0], result[i][1]);
            sum += num;
            sum2 += num * num;
        }
        double avgRate = sum / result.length;
        // Population deviation, computed as the mean of squares minus the square of the mean. For
        // folds 8/10 and 9/10 the values are 80 and 90, sum2 is 14500, 7250 − 85² = 25, and the
        // deviation is 5. An empty array gives NaN for both values.
        double sdiRate = Math.pow(sum2 / result.length - avgRate * avgRate, 0.5);
        return new double[] {avgRate, sdiRate};
    }

    public String printFeature(String featureName[]) {
        StringBuffer show = new StringBuffer("In " + (feature != null ? feature.length : 0) + " features, selected:");
        if (feature != null) {
            show.append("\n");
            int selected = 0;
            for (int i = 0; i < feature.length; i++) {
                if (feature[i]) {
                    // featureName is indexed by mask position, so it needs an entry for every
                    // selected index.
                    show.append(featureName[i] + " ");
                    selected++;
                }
            }

            show.append("\n " + selected + " features\n");
        } else {
            show.append(" has not been initialized\n");
        }
        return show.toString();
    }

    public boolean betterThan(ExperimentResult result, boolean accuracyFirst) {
        if (result == null) {
            return true;
        }
        if (accuracyFirst) {
            // In either branch, true needs this result to have a strictly higher mean and a
            // strictly lower deviation than the other; ties return false.
            if (result.avgNsDiv[0] < avgNsDiv[0] && result.avgNsDiv[1] > avgNsDiv[1]) {
                return true;
            }
        } else if (result.avgNsDiv[1] > avgNsDiv[1] && result.avgNsDiv[0] < avgNsDiv[0]) {
            return true;
        }
        return false;
    }

    public String simplePrint() {
        // Output is mean, tab, deviation, tab, then one 0/1 per feature, e.g.
        // "85.0000\t5.0000\t101". feature must be set.
        StringBuffer sb = new StringBuffer(pcForm.format(avgNsDiv[0]) + "\t" + pcForm.format(avgNsDiv[1]) + "\t");
        for (int i = 0; i < feature.length; i++) {
            if (feature[i]) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }

        return sb.toString();
    }
}

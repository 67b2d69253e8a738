package CysaDex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Holds per-fold accuracy counts, their mean and standard deviation in percent, and the feature
 * selection mask that produced them.
 */
public class ExperimentResult {
    static final NumberFormat pcForm = new DecimalFormat("0.0000");
    public boolean[] feature;
    /**
     * Each row is {correct, total}. For example, {45, 60} prints as 75.0000%.
     */
    public int[][] accuracys;
    public double[] avgNsDiv;

    public String printAllAccuracys() {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < accuracys.length; i++) {
            sb.append(printAccuracy(i));
        }
        return sb.toString();
    }

    public String printAccuracy(int i) {
        return (new StringBuilder(String.valueOf(i))).append(":").append(pcForm.format(getPercent(accuracys[i][0],
                accuracys[i][1]))).append("%\n").toString();
    }

    public String printStatistic() {
        return (new StringBuilder("Avg:")).append(pcForm.format(avgNsDiv[0])).append("%,Std. Div:").append(pcForm
                .format(avgNsDiv[1])).append("\n").toString();
    }

    /**
     * avgNsDiv is recomputed only here, so it matches accuracys only when rows are set through
     * this method.
     */
    public void setAccuracy(int accuracys[][]) {
        this.accuracys = accuracys;
        avgNsDiv = calculate(this.accuracys);
    }

    /**
     * Uses double division, so b == 0 gives Infinity or NaN rather than an exception.
     */
    public static double getPercent(int a, int b) {
        return ((double) a * 100D) / (double) b;
    }

    /**
     * Returns {mean, population standard deviation} of the per-row percents. For example, 70 and
     * 80 give mean 75; the mean of squares is 5650, and 5650 − 5625 = 25, so the deviation is 5.
     * An empty array gives NaN for both.
     */
    public static double[] calculate(int[][] result) {
        double sum = 0.0D;
        double sum2 = 0.0D;
        for (int i = 0; i < result.length; i++) {
            double num = getPercent(result[i][0], result[i][1]);
            sum += num;
            sum2 += num * num;
        }
        double avgRate = sum / (double) result.length;
        double sdiRate = Math.pow(sum2 / (double) result.length - (sum / (double) result.length) * (sum / (double) result.length),
                0.50D);
        double statisticResult[] = {
                avgRate, sdiRate
        };
        return statisticResult;
    }

    /**
     * featureName must have at least feature.length entries.
     */
    public String printFeature(String featureName[]) {
        StringBuffer show = new StringBuffer((new StringBuilder("In ")).append(feature != null ? feature.length : 0).append(" features, selected:").toString
                ());
        if (feature != null) {
            show.append("\n");
            int selected = 0;
            for (int i = 0; i < feature.length; i++) {
                if (feature[i]) {
                    show.append((new StringBuilder(String.valueOf(featureName[i]))).append(" ").toString());
                    selected++;
                }
            }

            show.append((new StringBuilder("\n ")).append(selected).append(" features\n").toString());
        } else {
            show.append(" has not been initialized\n");
        }
        return show.toString();
    }

    /**
     * A null result always counts as worse. Otherwise both branches return true only for a
     * strictly higher mean together with a strictly lower deviation.
     */
    public boolean betterThan(ExperimentResult result, boolean accuracyFirst) {
        if (result == null) {
            return true;
        }
        if (accuracyFirst) {
            if (result.avgNsDiv[0] < avgNsDiv[0] && result.avgNsDiv[1] > avgNsDiv[1]) {
                return true;
            }
        } else if (result.avgNsDiv[1] > avgNsDiv[1] && result.avgNsDiv[0] < avgNsDiv[0]) {
            return true;
        }
        return false;
    }

    /**
     * The output is tab-separated mean and deviation, then one 0/1 digit per feature. feature must
     * be non-null.
     */
    public String simplePrint() {
        StringBuffer sb = new StringBuffer(String.valueOf(
                (new StringBuilder(String.valueOf(pcForm.format(avgNsDiv[0])))).append("\t").append(pcForm.format(avgNsDiv[1])).append
                        ("\t").toString()));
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

/*
 * Stand-in for MaxEnt.exe, the outside maximum entropy toolkit that CysaDex.Step3 and
 * StatisticModel.MaxEntOutput run. Started through the script stubs/MaxEnt.exe. Training and
 * prediction are handed to OpenNLP's GIS trainer; the model file is OpenNLP's format.
 *
 *   MaxEnt.exe TRAIN -m MODEL -i N --gis -c C -v     train N GIS iterations, feature cutoff C
 *   MaxEnt.exe -p TEST -m MODEL -o OUT               best outcome a line, prints the Accuracy line
 *   MaxEnt.exe -p TEST -m MODEL --detail -o OUT      "outcome prob outcome prob ..." a line
 *
 * An event is one line: the outcome, then its context features, separated by white space. An
 * event with no features gets one shared feature, so such events train the outcomes' prior and
 * are predicted by it. Files are read and written byte for byte (ISO-8859-1), so any charset
 * passes through unchanged.
 */
package stubs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import opennlp.tools.ml.EventTrainer;
import opennlp.tools.ml.TrainerFactory;
import opennlp.tools.ml.maxent.GISTrainer;
import opennlp.tools.ml.model.AbstractModel;
import opennlp.tools.ml.model.BinaryFileDataReader;
import opennlp.tools.ml.model.Event;
import opennlp.tools.ml.model.GenericModelReader;
import opennlp.tools.ml.model.GenericModelWriter;
import opennlp.tools.ml.model.MaxentModel;
import opennlp.tools.util.ObjectStreamUtils;
import opennlp.tools.util.TrainingParameters;

public class MaxEntExe {
	static final String enc = "ISO-8859-1";

	public static void main(String[] args) throws Exception {
		String train = null, test = null, model = null, out = null;
		int iterations = 15, cutoff = 1;
		boolean detail = false;
		// --gis and -v are read past without effect: training always uses OpenNLP's GIS trainer
		// and prints only this stub's own lines, whereas the toolkit uses these flags to pick GIS
		// training and verbose output.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-m")) model = args[++i];
			else if (args[i].equals("-p")) test = args[++i];
			else if (args[i].equals("-o")) out = args[++i];
			else if (args[i].equals("-i")) iterations = Integer.parseInt(args[++i]);
			else if (args[i].equals("-c")) cutoff = Integer.parseInt(args[++i]);
			else if (args[i].equals("--detail")) detail = true;
			else if (args[i].equals("--gis") || args[i].equals("-v")) continue;
			else train = args[i];
		}
		if (model == null || (train == null) == (test == null)) {
			System.out.println("Usage: TRAIN -m MODEL -i N --gis -c C -v");
			System.out.println("   or: -p TEST -m MODEL [--detail] -o OUT");
			System.exit(1);
		}
		if (train != null)
			train(new File(train), new File(model), iterations, cutoff);
		else
			predict(new File(test), new File(model), out == null ? null : new File(out), detail);
	}

	static ArrayList<String[]> readEvents(File file) throws Exception {
		ArrayList<String[]> events = new ArrayList<String[]>();
		BufferedReader brd = new BufferedReader(new InputStreamReader(new FileInputStream(file), enc));
		String strLine;
		while ((strLine = brd.readLine()) != null) {
			String[] tokens = strLine.trim().split("\\s+");
			if (tokens[0].length() > 0)
				events.add(tokens);
		}
		brd.close();
		return events;
	}

	static String[] context(String[] tokens) {
		return tokens.length > 1 ? Arrays.copyOfRange(tokens, 1, tokens.length) : new String[] {" "};
	}

	static void train(File trainFile, File modelFile, int iterations, int cutoff) throws Exception {
		ArrayList<Event> events = new ArrayList<Event>();
		for (String[] tokens : readEvents(trainFile))
			events.add(new Event(tokens[0], context(tokens)));
		System.out.println("Training on " + events.size() + " events, " + iterations + " GIS iterations, cutoff " + cutoff);
		TrainingParameters params = new TrainingParameters();
		params.put(TrainingParameters.ALGORITHM_PARAM, GISTrainer.MAXENT_VALUE);
		params.put(TrainingParameters.ITERATIONS_PARAM, iterations);
		params.put(TrainingParameters.CUTOFF_PARAM, cutoff);
		EventTrainer trainer = TrainerFactory.getEventTrainer(params, null);
		MaxentModel model = trainer.train(ObjectStreamUtils.createObjectStream(events));
		new GenericModelWriter((AbstractModel) model, new DataOutputStream(new FileOutputStream(modelFile))).persist();
		System.out.println("Model saved to " + modelFile);
	}

	static void predict(File testFile, File modelFile, File outFile, boolean detail) throws Exception {
		MaxentModel model = new GenericModelReader(new BinaryFileDataReader(new FileInputStream(modelFile))).getModel();
		BufferedWriter bwr = outFile == null ? null
				: new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), enc));
		int correct = 0, total = 0;
		for (String[] tokens : readEvents(testFile)) {
			double[] probs = model.eval(context(tokens));
			String best = model.getBestOutcome(probs);
			total++;
			if (best.equals(tokens[0]))
				correct++;
			if (bwr == null)
				continue;
			if (detail) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < probs.length; i++)
					sb.append((i > 0 ? " " : "") + model.getOutcome(i) + " " + probs[i]);
				bwr.write(sb.toString());
			} else
				bwr.write(best);
			bwr.newLine();
		}
		if (bwr != null)
			bwr.close();
		double percent = total == 0 ? 0 : correct * 100.0 / total;
		System.out.println("Accuracy: " + new DecimalFormat("0.####").format(percent) + "% (" + correct + "/" + total + ")");
	}
}

/*
 * Builds the main window by stacking a tag-file panel, a DM-info panel and a feature panel in one
 * column, each stretched to the column width. Only the feature panel receives the frame itself.
 * Closing the window ends the program.
 */
package gui.mainFrame;

import gui.panel.CysaDex.GenDMInfoControlPanel;
import gui.panel.CysaDex.GenFeatureControlPanel;
import gui.panel.CysaDex.TagFileControlPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;

public class CysaDex_GUIMain extends JFrame {

    public CysaDex_GUIMain() {
        super("CysaDex");
        getContentPane().setLayout(new GridBagLayout());
        // A single constraints object is reused for all three panels, so only gridy changes
        // between adds; padding and horizontal fill are set once and apply to every panel.
        GridBagConstraints constraints=new GridBagConstraints();
        constraints.ipady = 10;
        constraints.ipadx = 5;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        constraints.gridx = 0;
        constraints.gridy = 0;
        getContentPane().add(new TagFileControlPanel(),constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        getContentPane().add(new GenDMInfoControlPanel(),constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        getContentPane().add(new GenFeatureControlPanel(this),constraints);

        setSize(450, 650);
        setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static void main(String[] args) {
        new CysaDex_GUIMain();
    }
}

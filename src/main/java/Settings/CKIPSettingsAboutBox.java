/*
 * Builds the modal about dialog. Its title and four labels come from the resource map of the
 * running CKIPSettingsApp. The labels are stacked in one column above a Close button that disposes
 * of the dialog.
 */
package Settings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * The about dialog, showing the application's title, version, vendor and description.
 */
public class CKIPSettingsAboutBox extends JDialog {

    public CKIPSettingsAboutBox(JFrame parent) {
        // Passing true makes the dialog modal, so it blocks input to the parent frame until it is
        // closed.
        super(parent, true);
        setName("aboutBox");
        ResourceMap resourceMap = CKIPSettingsApp.getApplication().getContext().getResourceMap();
        setTitle(resourceMap.getString("Application.title"));

        // Zero rows with one column lets the grid grow by one row for each label added.
        JPanel infoPanel = new JPanel(new GridLayout(0, 1));
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        infoPanel.add(new JLabel(resourceMap.getString("Application.title")));
        infoPanel.add(new JLabel("Version: " + resourceMap.getString("Application.version")));
        infoPanel.add(new JLabel("Vendor: " + resourceMap.getString("Application.vendor")));
        infoPanel.add(new JLabel(resourceMap.getString("Application.description")));

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(infoPanel, BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        // Making Close the default button lets the Enter key dismiss the dialog.
        getRootPane().setDefaultButton(closeButton);
        // pack has to come after every component is added, because it sizes the dialog to the
        // preferred size of its contents.
        pack();
    }
}

/*
 * Builds the settings window and keeps it in step with one parsed INISet. The load action parses a
 * chosen .ini file and fills the class and handler lists. Selecting a class, or a handler whose
 * name matches a class, fills the Key/Value table from the same index into the parsed settings.
 * saveAs writes the parsed data to a new file, while the exe button only records a path. The
 * constructor lays out the widgets first, then wires timers and a TaskMonitor listener so that
 * framework tasks drive the status message, busy icon and progress bar.
 */
package Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class CKIPSettingsView extends FrameView {
    /**
     * Shows the class names from the parsed file; its selection index is used directly as the
     * index into the parsed settings.
     */
    private JList classList; /*class list*/
    private JButton exefileButton; /*open file button*/
    private JTextField fileTextField;/* file field, shows the selected executable file*/
    /**
     * Shows the handler names; a pick is looked up by name in the class list, not by its position.
     */
    private JList handlelistList; /*handle list*/
    private JTextField iniTextField; /*iniFile field, shows the loaded ini file*/
    private JLabel jLabel1; /*label words*/
    private JLabel jLabel2; /*label words*/
    private JLabel jLabel3; /*label words*/
    private JLabel jLabel4; /*label words*/
    private JLabel jLabel5; /*label words*/
    private JList jList1;
    private JScrollPane jScrollPane1; 
    private JScrollPane jScrollPane2; 
    private JScrollPane jScrollPane3; 
    private JScrollPane jScrollPane4; 
    private JMenuItem loadMenuItem; 
    private JPanel mainPanel; 
    private JMenuBar menuBar;
    private JProgressBar progressBar; /*progressbar*/
    private JTable settingTable; /*table*/
    private JLabel statusAnimationLabel; /*status bar*/
    private JLabel statusMessageLabel; /*status bar*/
    private JPanel statusPanel; /*status bar*/
    private final Timer messageTimer; /*clears the status message after a timeout*/
    private final Timer busyIconTimer; /*update the icon label*/
    /**
     * Shown in the animation label whenever no task is running.
     */
    private final Icon idleIcon; 

    /**
     * Builds the widgets, then reads status bar timings and icons from the view's resource map, so
     * those resource keys must be present.
     */
    public CKIPSettingsView(SingleFrameApplication app) {
        super(app);

        // Must run first: the timers and the task listener below use statusAnimationLabel,
        // statusMessageLabel and progressBar, which are created here. The busyIcons array already
        // exists because field initializers run before this body.
        initComponents();
        

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // Fires once per message, so a message is cleared one timeout after it was last set; the
        // restart in the message branch below pushes that time back.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads one icon per slot, from StatusBar.busyIcons[0] to StatusBar.busyIcons[14], since
        // the array holds 15.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cycles through the icons; from index 14 the next tick wraps to 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Reacts to the task monitor's property names. started shows the animation and an
        // indeterminate bar, and done resets both. message sets the status text, and progress
        // switches the bar to a determinate value.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // Only a stopped timer is reset, so a second task starting while one runs
                    // doesn't restart the animation from frame 0.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String)(evt.getNewValue());
                    // A null message clears the label instead of showing the word null.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The new value is unboxed from an Integer and shown as given; e.g. 40 fills
                    // 40 percent of the bar's default 0 to 100 range.
                    int value = (Integer)(evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
    }

    @Action
    public void showAboutBox() {
        // The dialog is built and positioned over the main frame only on first use; later calls
        // show the same instance.
        if (aboutBox == null) {
            JFrame mainFrame = CKIPSettingsApp.getApplication().getMainFrame();
            aboutBox = new CKIPSettingsAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        CKIPSettingsApp.getApplication().show(aboutBox);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Actions are looked up by name. load, saveAs and showAboutBox are this class's @Action
        // methods, and quit comes from the framework's Application class, so renaming a method
        // breaks its menu item.
        ActionMap actionMap = Application.getInstance(CKIPSettingsApp.class).getContext()
                .getActionMap(CKIPSettingsView.class, this);

        // top rows: the loaded .ini file and the executable picked with the button
        jLabel1 = new JLabel("設定檔(.ini)");
        iniTextField = new JTextField(30);
        // Read-only because it only reports the path that load parsed.
        iniTextField.setEditable(false);
        jLabel2 = new JLabel("執行檔(.exe)");
        fileTextField = new JTextField(30);
        exefileButton = new JButton("...");
        exefileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exefileButtonActionPerformed(evt);
            }
        });
        JPanel iniRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        iniRow.add(jLabel1);
        iniRow.add(iniTextField);
        JPanel exeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        exeRow.add(jLabel2);
        exeRow.add(fileTextField);
        exeRow.add(exefileButton);
        JPanel filePanel = new JPanel(new GridLayout(2, 1));
        filePanel.add(iniRow);
        filePanel.add(exeRow);

        // middle: class list, handle list and the selected class's settings
        jLabel3 = new JLabel("Class");
        classList = new JList();
        classList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                classListValueChanged(evt);
            }
        });
        jScrollPane1 = new JScrollPane(classList);
        jLabel4 = new JLabel("HandlerList");
        handlelistList = new JList();
        handlelistList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                handlelistListValueChanged(evt);
            }
        });
        jScrollPane2 = new JScrollPane(handlelistList);
        jLabel5 = new JLabel("Setting");
        // Starts with no rows; viewClassSetting casts this model back to DefaultTableModel to
        // refill it.
        settingTable = new JTable(new DefaultTableModel(new Object[][] {}, new String[] {"Key", "Value"}));
        jScrollPane3 = new JScrollPane(settingTable);
        // One row of three equal columns with 5 pixel gaps; the loop pairs each label with the
        // scroll pane at the same index, so both arrays must keep the same length.
        JPanel listPanel = new JPanel(new GridLayout(1, 3, 5, 5));
        JLabel[] listLabels = {jLabel3, jLabel4, jLabel5};
        JScrollPane[] listPanes = {jScrollPane1, jScrollPane2, jScrollPane3};
        for (int i = 0; i < listPanes.length; i++) {
            JPanel column = new JPanel(new BorderLayout());
            column.add(listLabels[i], BorderLayout.NORTH);
            column.add(listPanes[i], BorderLayout.CENTER);
            listPanel.add(column);
        }

        mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(filePanel, BorderLayout.NORTH);
        mainPanel.add(listPanel, BorderLayout.CENTER);

        // menus take their actions from the framework's action map
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        loadMenuItem = new JMenuItem(actionMap.get("load"));
        fileMenu.add(loadMenuItem);
        fileMenu.add(new JMenuItem(actionMap.get("saveAs")));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(actionMap.get("quit")));
        menuBar.add(fileMenu);
        JMenu helpMenu = new JMenu("Help");
        helpMenu.add(new JMenuItem(actionMap.get("showAboutBox")));
        menuBar.add(helpMenu);

        // status bar: message on the left, progress bar and busy icon on the right
        statusPanel = new JPanel(new BorderLayout());
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        JPanel busyPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        busyPanel.add(progressBar);
        busyPanel.add(statusAnimationLabel);
        statusPanel.add(new JSeparator(), BorderLayout.NORTH);
        statusPanel.add(statusMessageLabel, BorderLayout.WEST);
        statusPanel.add(busyPanel, BorderLayout.EAST);

        // Hands the built panels to FrameView, which places them in the main frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }

    private void exefileButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(evt.getSource() == exefileButton) {
            JFileChooser fc = new JFileChooser();
            fc.setFileFilter(new CKIPFileFilter(".exe", "執行檔(.exe)"));
            // The dialog is parented to the button that opened it.
            int returnVal = fc.showOpenDialog(
                    (Component)evt.getSource()
            );
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                //Processing Input File
                fileTextField.setText(fc.getSelectedFile().toString());
                // Keeps the directory of the chosen executable; saveAs prints it.
                workdir = fc.getSelectedFile().getParent();
            }
        }
    }

    private void classListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Skips intermediate events while a selection is still changing, so the table is rebuilt
        // once per final selection. A cleared selection gives -1, which leaves the table empty.
        if(evt.getSource() == classList && evt.getValueIsAdjusting() == false) {
            int index = classList.getSelectedIndex();
            // Nothing is shown before a file is loaded.
            if(ini != null) {
                viewClassSetting(index);
            }
        }
    }

    private void handlelistListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if(evt.getSource() == handlelistList && evt.getValueIsAdjusting() == false) {
            String name = (String)handlelistList.getSelectedValue();
            if(ini != null) {
                ArrayList<String> list = ini.getProcessList();
                // Handler names are matched against the current class names, which already reflect
                // Name keys. e.g. handler Seg matches only if a class is named Seg; a miss gives
                // -1 and changes nothing.
                int index = list != null ? list.indexOf(name) : -1;
                if(index >= 0 && index < list.size()) {
                    viewClassSetting(index);
                    // Selecting the class also fires classListValueChanged, which rebuilds the
                    // table with the same rows. For a selected index of 4, the scroll below covers
                    // rows 3 to 5.
                    classList.setSelectedIndex(index);
                    // scroll so the selected class and its neighbours are visible
                    classList.scrollRectToVisible(classList.getCellBounds(
                            Math.max(classList.getSelectedIndex()-1, 0),
                            classList.getSelectedIndex()+1));
                }
            }
        }
    }

    /**
     * Rebuilds the settings table for the class at index, which is the same position in both the
     * class list and the parsed settings.
     */
    private void viewClassSetting(int index) {
        DefaultTableModel model = (DefaultTableModel)settingTable.getModel();
        // Clears every old row first, so an out-of-range index or a class without keys leaves an
        // empty table instead of the previous class's rows.
        while(model.getRowCount() > 0) {
            model.removeRow(0);
        }
        // The index checks run before getProcessList().size(). The -1 of an empty selection stops
        // there and never reaches that call, which returns null when the file has no classes.
        if(ini!= null && index >=0 && index < ini.getProcessList().size()) {
            HashMap<String , String> map = ini.getSetting(index);
            // Rows follow the file's order after the "Class" entry added by the parser, which
            // appears as a row too. A class with no keys has no map and shows no rows.
            if(map != null) {
                for(Map.Entry<String , String> entry : map.entrySet()) {
                    Object[] obj = {entry.getKey(), entry.getValue()};
                    model.addRow(obj);
                }
            }
        }
    }

    /**
     * Replaces the parsed file and both list models; a new model also drops any old selection.
     */
    private void loadINIFile(File file) {
        // Read and parse exceptions are caught inside INISet, so a bad file still leaves ini set,
        // possibly with empty lists.
        ini = new INISet(file);

        ArrayList<String> pname = ini.getProcessList();
        DefaultListModel pmodel = new DefaultListModel();
        // getProcessList returns null when the file has no classes
        if(pname != null) {
            for(int i = 0; i < pname.size(); i++) {
                pmodel.addElement(pname.get(i));
            }
        }
        classList.setModel(pmodel);

        ArrayList<String> hname = ini.getHandleList();
        DefaultListModel hmodel = new DefaultListModel();
        // getHandleList returns null when the file has no handle list
        if(hname != null) {
            for(int i = 0; i < hname.size(); i++) {
                hmodel.addElement(hname.get(i));
            }
        }
        handlelistList.setModel(hmodel);
    }

    /**
     * Does nothing until a file is loaded. Otherwise it asks for a target path and has INISet
     * write the parsed data there, replacing any existing file.
     */
    @Action
    public void saveAs() {
        // No file loaded means there are no settings to save.
        if(ini == null) {
            return;
        }
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new CKIPFileFilter(".ini", "設定檔(.ini)"));
        int returnVal = fc.showSaveDialog(mainPanel);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // Prints the folder of the last chosen executable, or null when none was chosen.
            System.out.println(workdir);
            ini.save(fc.getSelectedFile());
        }
        
    }

    @Action
    public void load() {
        JFileChooser fc = new JFileChooser();

        fc.setFileFilter(new CKIPFileFilter(".ini", "設定檔(.ini)"));
        int returnVal = fc.showOpenDialog(mainPanel);

        // Stops on cancel or when the chosen path is not an existing regular file, so the previous
        // file and lists stay as they were.
        if(returnVal != JFileChooser.APPROVE_OPTION
                || !fc.getSelectedFile().isFile()) {
            return;
        }

        // The path is shown before parsing, so it appears even if parsing reports errors.
        iniTextField.setText(fc.getSelectedFile().toString());
        loadINIFile(fc.getSelectedFile());
    }

    /**
     * Slots for the busy animation frames, filled in the constructor; the modulo in the timer
     * follows this length.
     */
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    /**
     * Created lazily by showAboutBox.
     */
    private JDialog aboutBox;
    /**
     * Null until the first successful load; the selection handlers and saveAs check it.
     */
    private INISet ini;
    /**
     * Folder of the chosen executable, null until one is picked.
     */
    private String workdir;
    
}

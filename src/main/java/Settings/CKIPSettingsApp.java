package Settings;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CKIPSettingsApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // Builds the main window and hands it to the framework to show, so the window's lifecycle
        // is managed by the application.
        show(new CKIPSettingsView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * No additional configuration is done here.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of CKIPSettingsApp
     */
    public static CKIPSettingsApp getApplication() {
        // Returns the single instance created by launch, so it is only meaningful after main has
        // run.
        return Application.getInstance(CKIPSettingsApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Starts the application; startup is then invoked by the framework.
        launch(CKIPSettingsApp.class, args);
    }
}

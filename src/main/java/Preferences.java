/*
 * Links the print font chosen in a preferences panel to BlueJ's extension properties and publishes
 * the current choice through static fields. The constructor builds the panel and loads the stored
 * values into it. Saving writes the panel's font size, name and style back, and both loading and
 * saving refresh printFont and printLineNumbers from the panel.
 */
import bluej.extensions.BlueJ;
import bluej.extensions.PreferenceGenerator;

import java.awt.Font;

import javax.swing.JPanel;

class Preferences
            implements PreferenceGenerator
{
    /**
     * Static, so each new Preferences replaces the panel that every instance and getPanel use.
     */
    private static FontDialog fd;
    private BlueJ bluej;
    // Constants for the BlueJ Extension property names.
    public static final String FONT_SIZE = "PrintFontSize";
    public static final String FONT_NAME = "PrintFontName";
    public static final String FONT_STYLE = "PrintFontStyle";
    public static Font printFont;
    public static boolean printLineNumbers;
    
    public Preferences(BlueJ bluej)
    {
        this.bluej = bluej;
        fd = new FontDialog();
        loadValues();
    }
    
    public JPanel getPanel()
    {
        return fd;
    }
    
    public void saveValues()
    {
        // Store the selected items from the dialog:
        bluej.setExtensionPropertyString(FONT_SIZE, fd.getFontsize());
        bluej.setExtensionPropertyString(FONT_NAME, fd.getFontname());
        bluej.setExtensionPropertyString(FONT_STYLE, fd.getStyle());
        printFont = fd.getPrintFont();
        // The line-number choice is read only from the panel and is not written to a property.
        printLineNumbers = fd.getLinenumberPrinting();
    }
    
    public void loadValues()
    {
        // Load the stored properties into the dialog:
        fd.setFontsize(bluej.getExtensionPropertyString(FONT_SIZE, "8"));
        fd.setFontname(bluej.getExtensionPropertyString(FONT_NAME, "SansSerif"));
        // An empty style string is handed to the panel when no style has been stored.
        fd.setStyle(bluej.getExtensionPropertyString(FONT_STYLE, ""));
        printFont = fd.getPrintFont();
        printLineNumbers = fd.getLinenumberPrinting();
    }
}

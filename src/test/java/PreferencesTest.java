/*
 * Drives the FontDialog panel of Preferences through saving, cancelling and bad input. Saving must
 * set the static printFont and printLineNumbers and store the values through the BlueJ handle's
 * extension properties, so a new Preferences on the same folders reads them back. loadValues
 * throws away unsaved edits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bluej.extensions.BlueJ;

import java.awt.Font;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The print preferences panel, kept in BlueJ's extension properties.
 */
public class PreferencesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedValuesComeBackAfterRestart() throws Exception
    {
        // Both handles get the same lib and user folders, so the second one reads the property
        // file the first one wrote.
        File lib = folder.newFolder("lib"), user = folder.newFolder("user");
        Preferences preferences = new Preferences(new BlueJ(lib, user));
        FontDialog dialog = (FontDialog) preferences.getPanel();
        dialog.setFontname("Monospaced");
        dialog.setFontsize("15");
        // Style "bn" gives a bold font and turns line numbers on, as the two checks after saving
        // confirm.
        dialog.setStyle("bn");
        preferences.saveValues();
        assertEquals(new Font("Monospaced", Font.BOLD, 15), Preferences.printFont);
        assertTrue(Preferences.printLineNumbers);

        dialog = (FontDialog) new Preferences(new BlueJ(lib, user)).getPanel();
        assertEquals("Monospaced", dialog.getFontname());
        assertEquals("15", dialog.getFontsize());
        assertEquals("bn", dialog.getStyle());
    }

    @Test
    public void cancelRestoresSavedValues() throws Exception
    {
        Preferences preferences = new Preferences(new BlueJ(folder.newFolder("lib"), folder.newFolder("user")));
        FontDialog dialog = (FontDialog) preferences.getPanel();
        dialog.setFontsize("20");
        dialog.setStyle("in");
        preferences.loadValues();
        // Nothing was saved, so loadValues restores the defaults: an empty style, plain SansSerif
        // at 8 points and no line numbers.
        assertEquals("", dialog.getStyle());
        assertEquals(new Font("SansSerif", Font.PLAIN, 8), Preferences.printFont);
        assertFalse(Preferences.printLineNumbers);
    }

    @Test
    public void sizeThatIsNoNumberFallsBackTo12() throws Exception
    {
        FontDialog dialog = (FontDialog) new Preferences(new BlueJ(folder.newFolder("lib"), folder.newFolder("user"))).getPanel();
        // A size that is not a number is replaced by 12, both in the font and in the field.
        dialog.setFontsize("big");
        assertEquals(12, dialog.getPrintFont().getSize());
        assertEquals("12", dialog.getFontsize());
    }
}

/*
 * Checks that DefReader reads editor settings from key=value files in a temporary folder, and that
 * it falls back to fixed defaults when no file is there. Each test points DefReader's static DIR
 * and USERDIR at its own fresh folder before calling any getter.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DefReader on BlueJ's settings files in a folder of the test's.
 */
public class DefReaderTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp()
    {
        // DIR and USERDIR are static and shared by every test class, so they are set here before
        // any getter runs. The value ends with a separator, the same form ExtensionTest expects
        // startup to set.
        DefReader.DIR = folder.getRoot().getAbsolutePath() + File.separator;
        DefReader.USERDIR = DefReader.DIR;
    }

    @Test
    public void readsKeyValueEntriesFromTheSettingsFiles() throws Exception
    {
        // Both folders are the same here, so the test does not depend on which folder each file is
        // read from. The line starting with '#' is not an entry.
        Files.writeString(new File(folder.getRoot(), "bluej.defs").toPath(),
            "# editor\nbluej.editor.fontsize=14\nbluej.editor.font=Monospaced-bold\nbluej.editor.tabsize=12\n");
        // A colour is six hex digits, two per channel: 1a1a80 gives red 0x1a, green 0x1a and blue
        // 0x80, the Color the comment check expects back.
        Files.writeString(new File(folder.getRoot(), "moe.defs").toPath(), "javadoc=000099\ncomment=1a1a80\n");
        Files.writeString(new File(folder.getRoot(), "blueJ.properties").toPath(), "bluej.editor.syntaxHilighting=false\n");
        // The written tab size of 12 replaces the default of 10 that the missing-files test
        // expects.
        assertEquals(12, DefReader.getTabSize());
        assertEquals("Monospaced-bold", DefReader.getPropertyString("bluej.editor.font", "SansSerif"));
        assertEquals("14", DefReader.getPropertyString("bluej.editor.fontsize", "12"));
        assertEquals(new Color(0x1a, 0x1a, 0x80), DefReader.getCommentColor());
        assertFalse(DefReader.getSyntaxEnabled());
    }

    @Test
    public void defaultsWhenFilesAreMissing()
    {
        // With no files written, each getter gives its default: tab size 10, highlighting on, the
        // caller's fallback for the font, and fixed colours.
        assertEquals(10, DefReader.getTabSize());
        assertTrue(DefReader.getSyntaxEnabled());
        assertEquals("SansSerif", DefReader.getPropertyString("bluej.editor.font", "SansSerif"));
        assertEquals(new Color(0x99, 0x99, 0x99), DefReader.getCommentColor());
        assertEquals(new Color(0x66, 0x00, 0x33), DefReader.getKeyword1Color());
    }
}

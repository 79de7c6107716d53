/*
 * Starts SyntaxSourcePrinterExtension on a BlueJ handle built over fresh lib and user folders,
 * then builds the class menu for one Sample.java the way StandInHost does. Startup must set
 * DefReader's folders and register a three-item menu and a FontDialog preference panel. The export
 * tests click a menu item on the Swing event thread, find the save dialog it opens, approve a
 * target file and then read what was written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bluej.StandInHost;
import bluej.extensions.BClass;
import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The extension as the stand-in host starts it, and the class menu's exports.
 */
public class ExtensionTest
{
    /**
     * The source mixes a Javadoc comment, keywords, a line comment and a string holding <, > and
     * &, so the HTML test can check each span class and the entity escaping.
     */
    private static final String SOURCE =
        "/** Doc */\npublic class Sample\n{\n    // note\n    String s = \"a<b>&c\";\n}\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File lib, user, dir;
    private BlueJ bluej;
    private JMenu menu;

    @Before
    public void setUp() throws Exception
    {
        lib = folder.newFolder("lib");
        user = folder.newFolder("user");
        dir = folder.newFolder("project");
        Files.writeString(new File(dir, "Sample.java").toPath(), SOURCE);
        // The handle must exist before startup, because startup registers the menu and preference
        // generators on it.
        bluej = new BlueJ(lib, user);
        new SyntaxSourcePrinterExtension().startup(bluej);
        // classMenu takes the generator's item and then sends it the post-menu notice. The cast
        // holds only if that item is a JMenu with subitems.
        menu = (JMenu) StandInHost.classMenu(bluej, new BClass(new BPackage(dir), "Sample"));
    }

    private JMenuItem item(String text)
    {
        // Items are found by label, so the export tests depend on the labels and not on the item
        // order.
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i).getText().equals(text)) return menu.getItem(i);
        throw new AssertionError("no item " + text);
    }

    /** Clicks the item, approves its save dialog on target and waits until the action is done. */
    private static void clickAndSave(JMenuItem item, File target) throws Exception
    {
        // If the action shows a modal dialog, doClick does not return until that dialog closes.
        // The test thread therefore has to find and approve the chooser itself, and the latch
        // tells it when the click is over.
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            item.doClick();
            done.countDown();
        });
        JFileChooser chooser = null;
        // Polls every 50 ms, up to 200 times (about 10 seconds), for a showing JDialog whose first
        // content component is a JFileChooser.
        for (int tries = 0; chooser == null && tries < 200; tries++)
        {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof JDialog
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser)
                    chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
        }
        assertNotNull("no save dialog", chooser);
        // The variable chooser is reassigned in the loop, so the lambda needs this effectively
        // final copy.
        JFileChooser found = chooser;
        // Selecting and approving run on the event thread, as Swing requires. Approving closes the
        // dialog and lets the blocked click finish.
        SwingUtilities.invokeAndWait(() -> {
            found.setSelectedFile(target);
            found.approveSelection();
        });
        // Anything the action does within the click has finished before the test reads the output.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void startupRegistersClassMenuAndPreferences()
    {
        // Startup must turn the handle's folders into absolute paths that end with a separator.
        assertEquals(lib.getAbsolutePath() + File.separator, DefReader.DIR);
        assertEquals(user.getAbsolutePath() + File.separator, DefReader.USERDIR);
        assertEquals(3, menu.getItemCount());
        assertEquals("Print", menu.getItem(0).getText());
        assertEquals("Export to HTML", menu.getItem(1).getText());
        assertEquals("Export to RTF", menu.getItem(2).getText());
        assertTrue(bluej.getPreferenceGenerator().getPanel() instanceof FontDialog);
    }

    @Test
    public void exportToHtmlWritesSpansAndStylesheet() throws Exception
    {
        ((FontDialog) bluej.getPreferenceGenerator().getPanel()).setStyle("n");
        // With style "n" saved, the export has line numbers, which the lnNo checks need. As in
        // PreferencesTest, "bn" turns them on. The size stays at the 8 point default that the
        // font-size check expects.
        bluej.getPreferenceGenerator().saveValues();
        File html = new File(dir, "Sample.java.htm");
        clickAndSave(item("Export to HTML"), html);

        String text = Files.readString(html.toPath());
        assertTrue(text.contains("<span class=\"javadoc\">/** Doc */</span>"));
        assertTrue(text.contains("<span class=\"keyword1\">public</span> <span class=\"keyword2\">class</span> Sample"));
        assertTrue(text.contains("<span class=\"comment\">// note"));
        // The quotes and the three markup characters in the literal are written as entities,
        // inside the string span.
        assertTrue(text.contains("<span class=\"string\">&quot;a&lt;b&gt;&amp;c&quot;</span>"));
        assertTrue(text.contains("<span class=\"lnNo\">1</span>"));
        assertTrue(text.contains("<span class=\"lnNo\">6</span>"));
        assertTrue(text.contains("font-size:8pt;"));
        // With limit -1, trailing empty parts are kept, so equal part counts mean there are as
        // many "<span" openings as "</span>" closings.
        assertEquals(text.split("<span", -1).length, text.split("</span>", -1).length);
        File css = new File(dir, "ssp-javacode.css");
        assertTrue(Files.readString(css.toPath()).contains("span.keyword1 {"));

        // a stylesheet that is already there is left as it is
        Files.writeString(css.toPath(), "/* mine */");
        clickAndSave(item("Export to HTML"), new File(dir, "Again.java.htm"));
        assertTrue(new File(dir, "Again.java.htm").exists());
        assertEquals("/* mine */", Files.readString(css.toPath()));
    }

    @Test
    public void exportToRtfWritesSourceAndColours() throws Exception
    {
        File rtf = new File(dir, "Sample.java.rtf");
        clickAndSave(item("Export to RTF"), rtf);

        String text = Files.readString(rtf.toPath());
        assertTrue(text.startsWith("{\\rtf1"));
        assertTrue(text.contains("\\colortbl"));
        // 102, 0 and 51 are the bytes 0x66, 0x00 and 0x33 of the default keyword1 colour that
        // DefReaderTest expects, so the colour table carries the highlighting colours.
        assertTrue(text.contains("\\red102\\green0\\blue51"));
        assertTrue(text.contains(" class"));
        assertTrue(text.contains("String s = "));
    }
}

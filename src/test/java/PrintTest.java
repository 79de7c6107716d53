/*
 * Lays out documents into a Book with BookCreator on a 300 by 400 point imageable area set 30
 * points in from the paper edge, then renders pages into images to check them. The page-count
 * checks rely on linesOnPage, which repeats BookCreator's line arithmetic, so they must change
 * with it. Drawn pages are scanned for ink right of the imageable area. Tab width comes from a
 * bluej.defs that sets tab size 4.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The print job: the Book that BookCreator lays out and the pages that DocumentPrintable draws.
 */
public class PrintTest
{
    private static final int X = 30, Y = 30, WIDTH = 300, HEIGHT = 400;
    private static final Font FONT = new Font("Monospaced", Font.PLAIN, 10);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PageFormat format;

    @Before
    public void setUp() throws Exception
    {
        File lib = folder.newFolder("lib");
        // Tab size 4 makes a leading tab match the four spaces in the tab test.
        Files.writeString(new File(lib, "bluej.defs").toPath(), "bluej.editor.tabsize=4\n");
        DefReader.DIR = lib.getAbsolutePath() + File.separator;
        Paper paper = new Paper();
        // The paper is the imageable area plus a 30 point margin on each side, 360 by 460 points.
        paper.setSize(X * 2 + WIDTH, Y * 2 + HEIGHT);
        paper.setImageableArea(X, Y, WIDTH, HEIGHT);
        format = new PageFormat();
        format.setPaper(paper);
    }

    /** The lines a page holds, as BookCreator counts them. */
    private int linesOnPage()
    {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        // Takes the height minus 40, divided by the font's line height and truncated, then
        // subtracts 2 and adds 1. For example, a line height of 13 gives 360 / 13 = 27, so 26
        // lines.
        return (int) ((HEIGHT - 40) / g.getFontMetrics(FONT).getHeight()) - 2 + 1;
    }

    private Book book(StyledDocument doc, boolean showNumbers)
    {
        BookCreator creator = new BookCreator(doc, format, FONT, showNumbers);
        creator.createBook();
        return creator.getBook();
    }

    private static StyledDocument plain(String text) throws Exception
    {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        doc.insertString(0, text, null);
        return doc;
    }

    private BufferedImage draw(Book book, int page) throws Exception
    {
        // The image is paper-sized and filled white first, so any non-white pixel is ink that the
        // page drew.
        BufferedImage image = new BufferedImage(X * 2 + WIDTH, Y * 2 + HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // For a page index inside the book, print must report PAGE_EXISTS.
        assertEquals(Printable.PAGE_EXISTS, book.getPrintable(page).print(g, format, page));
        return image;
    }

    private static String lines(int count)
    {
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) lines[i] = "int a" + i + ";";
        return String.join("\n", lines);
    }

    /** Fails when a page has ink right of the imageable area, and tells whether it has any ink. */
    private static boolean inkInside(BufferedImage image)
    {
        boolean ink = false;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) != Color.white.getRGB())
                {
                    // x up to X + WIDTH is still allowed, which gives one column of tolerance at
                    // the right edge.
                    assertTrue("ink at x " + x, x <= X + WIDTH);
                    ink = true;
                }
        return ink;
    }

    @Test
    public void pagesBreakByLineCountAndLongLinesWrap() throws Exception
    {
        int lines = linesOnPage();
        // Exactly linesOnPage lines fit on one page, and one more line spills onto a second page.
        assertEquals(1, book(new Parser(lines(lines)).parse(), true).getNumberOfPages());
        assertEquals(2, book(new Parser(lines(lines + 1)).parse(), true).getNumberOfPages());

        // the long last line wraps, and its second part starts the second page
        String longLine = "\nString s = \"" + "x".repeat(150) + "\";";
        // One line short of a full page leaves room for one more line. The 150-character string
        // wraps instead, so its remainder starts page two, and both pages must have ink within the
        // area.
        Book book = book(new Parser(lines(lines - 1) + longLine).parse(), true);
        assertEquals(2, book.getNumberOfPages());
        for (int page = 0; page < 2; page++) assertTrue(inkInside(draw(book, page)));
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        // Page index 2 lies beyond the two-page book, so print answers NO_SUCH_PAGE.
        assertEquals(Printable.NO_SUCH_PAGE, book.getPrintable(1).print(image.getGraphics(), format, 2));
    }

    @Test
    public void leadingTabIndentsLikeTabsizeSpaces() throws Exception
    {
        // Line numbers are off, so a tab versus four spaces is the only difference between the two
        // documents, and their pixels must match exactly.
        BufferedImage tab = draw(book(plain("{\n\tint a;\n}"), false), 0);
        BufferedImage spaces = draw(book(plain("{\n    int a;\n}"), false), 0);
        int[] tabPixels = tab.getRGB(0, 0, tab.getWidth(), tab.getHeight(), null, 0, tab.getWidth());
        assertArrayEquals(tabPixels, spaces.getRGB(0, 0, tab.getWidth(), tab.getHeight(), null, 0, tab.getWidth()));

        // Two tabs plus 300 characters on one line must wrap rather than run past the right edge.
        Book book = book(plain("\t\t" + "x".repeat(300) + "\n"), false);
        assertTrue(inkInside(draw(book, 0)));
    }
}

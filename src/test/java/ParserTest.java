/*
 * Parses short Java snippets with Parser and checks the foreground colour of every character in
 * the StyledDocument it returns against DefReader's colour getters. Each parse also checks that
 * the document text equals the source, so styling neither adds nor drops characters. DIR points at
 * an empty temporary folder before each test.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Parser's states and keyword groups, with the colours of BlueJ's defaults.
 */
public class ParserTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String source;
    private StyledDocument doc;

    @Before
    public void setUp()
    {
        DefReader.DIR = folder.getRoot().getAbsolutePath() + File.separator;
    }

    private void parse(String source) throws Exception
    {
        this.source = source;
        doc = new Parser(source).parse();
        assertEquals(source, doc.getText(0, doc.getLength()));
    }

    private void assertColor(Color expected, String part)
    {
        // Only the first occurrence of part is checked, so each part is chosen to be unique in its
        // source.
        int start = source.indexOf(part);
        for (int i = start; i < start + part.length(); i++)
            assertEquals(part + " at " + i, expected, StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes()));
    }

    @Test
    public void stringsAndCharLiterals() throws Exception
    {
        // An escaped quote inside a string, and quote characters inside char literals, must
        // neither end nor start a string. The plain "; x" afterwards shows that parsing is back in
        // normal text.
        parse("s = \"a\\\"b\"; c = '\\''; d = '\"'; x");
        assertColor(DefReader.getStringColor(), "\"a\\\"b\"");
        assertColor(DefReader.getStringColor(), "'\\''");
        assertColor(DefReader.getStringColor(), "'\"'");
        assertColor(Color.black, "; x");
    }

    @Test
    public void comments() throws Exception
    {
        // The newline ends the line comment and takes its colour, and the quotes inside that
        // comment open no string.
        parse("/** doc */ /*# blue */ /* block */ a // line \"q\"\nb;");
        assertColor(DefReader.getJavadocColor(), "/** doc */");
        assertColor(DefReader.getBluejdocColor(), "/*# blue */");
        assertColor(DefReader.getCommentColor(), "/* block */");
        assertColor(DefReader.getCommentColor(), "// line \"q\"\n");
        assertColor(Color.black, " a ");
        assertColor(Color.black, "b;");

        // A "//" inside a block comment, as in a URL, opens nothing.
        parse("/* see http://x.org */ int y;\n/*\n * see http://a.org/l\n * if you don't agree\n */\nclass Z {}");
        assertColor(DefReader.getCommentColor(), "/* see http://x.org */");
        assertColor(DefReader.getPrimitiveColor(), "int");
        assertColor(Color.black, " y;\n");
        // The apostrophe in "don't" lies inside a block comment and must not open a char literal,
        // or "class" after the comment would lose its keyword colour.
        assertColor(DefReader.getCommentColor(), "/*\n * see http://a.org/l\n * if you don't agree\n */");
        assertColor(DefReader.getKeyword2Color(), "class");
        assertColor(Color.black, " Z {}");
    }

    @Test
    public void keywordsByGroupAndPlainWords() throws Exception
    {
        // Each keyword group has its own colour. "null" is in the third group, and "int" takes the
        // primitive colour rather than a keyword colour. Identifiers and punctuation stay black.
        parse("public class Shape { int x = null; }");
        assertColor(DefReader.getKeyword1Color(), "public");
        assertColor(DefReader.getKeyword2Color(), "class");
        assertColor(DefReader.getKeyword3Color(), "null");
        assertColor(DefReader.getPrimitiveColor(), "int");
        assertColor(Color.black, " Shape { ");
        assertColor(Color.black, " x = ");
    }
}

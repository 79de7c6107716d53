import java.awt.Color;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * This class handles the HTML and RTF export.<br>
 * <br>
 */
public class Export
{


/* **************************************************************
* The HTML export
* ************************************************************** */
	static int lineCounter;
	/**
	 * Foreground colors loaded by initColors; getColor maps a character's color to a CSS class by
	 * comparing against these.
	 */
	private static Color commentColor;
	private static Color javadocColor;
	private static Color bluejdocColor;
	private static Color stringColor;
	private static Color keyword1Color;
	private static Color keyword2Color;
	private static Color keyword3Color;
	private static Color primitiveColor;


	Export()
	{
	}


	/**
	 * This is the method for the old HTML export<br>
	 * <br>
	 *
	 * @param sourcePath The source file
	 * @param f The font to print from
	 * @param name The name of the class
	 * @param linenumber Should the document have a linenumber
	 */
	 public static void initHTMLOld(final String sourcePath, final Font f, final String name, final boolean linenumber)
	 {
	 	final JFileChooser chooser= new JFileChooser();
 		boolean createNew=false;
 		boolean reference=false;
 		String newCSSPath = "";
 		String referencePath = "";
 		String htmlPath="";
 		// Cancel aborts the whole export, while No only skips this step and goes on to the next
 		// question.
 		int val= JOptionPane.showConfirmDialog(null, "Create new CSS file for styles?");
 		if(val==JOptionPane.OK_OPTION)
 		{
 			chooser.setSelectedFile(new File("javacode.css"));
	 		val=chooser.showSaveDialog(null);
	 		if(val==JFileChooser.APPROVE_OPTION)
	 		{
	 			if(chooser.getSelectedFile().exists())
	 			{
	 				val=JOptionPane.showConfirmDialog(null, "Overwrite existing CSS?");
	 				if(val==JOptionPane.OK_OPTION)createNew=true;
	 				else
	 				if(val==JOptionPane.CANCEL_OPTION) return;
	 			}
	 			else createNew=true;
	 			newCSSPath = chooser.getSelectedFile().getAbsolutePath();
	 		}
 		}
 		else
 		if(val==JOptionPane.CANCEL_OPTION) return;

 		val= JOptionPane.showConfirmDialog(null, "Reference external CSS file in the XHTML file?");
 		if(val==JOptionPane.OK_OPTION)
 		{
 			chooser.setSelectedFile(new File("javacode.css"));
	 		val=chooser.showOpenDialog(null);
	 		if(val==JFileChooser.APPROVE_OPTION)
	 		{
	 			reference=true;
	 			referencePath = chooser.getSelectedFile().getAbsolutePath();
	 		}
 		}
 		else
 		if(val==JOptionPane.CANCEL_OPTION) return;

 		// Cancelling the save dialog returns, but any other non-approve result still falls through
 		// and loads the source.
 		chooser.setSelectedFile(new File(name + ".java.htm"));
	 	val=chooser.showSaveDialog(null);
	 	if(val==JFileChooser.APPROVE_OPTION)
	 	{
	 		htmlPath = chooser.getSelectedFile().getAbsolutePath();
	 	}
	 	else
	 	if(val==JFileChooser.CANCEL_OPTION) return;

 		loadSourceFromFile(sourcePath);
 	}


	/**
	 * This is the start method for the HTML export<br>
	 * (The new export method)<br>
	 * <br>
	 *
	 * @param sourcePath The source file
	 * @param f The font to print from
	 * @param name The name of the class
	 * @param linenumber Should the document have a linenumber
	 */
	 public static void initHTML(final String sourcePath, final Font f, final String name, final boolean linenumber)
	 {
	 	final JFileChooser chooser= new JFileChooser();
 		boolean createNew=true;
 		String htmlPath="";

 		chooser.setSelectedFile(new File(name + ".java.htm"));
	 	int val=chooser.showSaveDialog(null);
	 	if(val==JFileChooser.APPROVE_OPTION)
	 	{
	 		htmlPath = chooser.getSelectedFile().getAbsolutePath();
	 		// Backslashes become forward slashes so lastIndexOf("/") finds the directory on
	 		// Windows paths too; e.g. "C:\a\B.java.htm" gives "C:/a/ssp-javacode.css".
	 		htmlPath = htmlPath.replace('\\','/');
	 		String css = htmlPath.substring(0,
	 			htmlPath.lastIndexOf("/") + 1) +
	 			"ssp-javacode.css";
	 		File cssf = new File(css);

	 		// an existing stylesheet next to the HTML file is not overwritten
	 		if(cssf.exists()) createNew = false;
	 		else createNew=true;

	 		final String source = loadSourceFromFile(sourcePath);

			// The parser colors each character; createHTML relies on those foreground colors to
			// pick span classes.
			final StyledDocument doc = new Parser(source).parse();

			createHTML(doc, f, name, linenumber, htmlPath, createNew, css);
		}
	}


    /**
	 * This method creates the HTML file<br>
	 * <br>
	 *
	 * @param doc The styled document
	 * @param f The font to print from
	 * @param name The name of the class
	 * @param linenumber Should the document have a linenumber
	 * @param path The path to the html file to write
	 * @param writeCSS Should the css be written
	 * @param writePath The path to the css file to write
	 */
    private static void createHTML(StyledDocument doc, final Font f, final String name, final boolean linenumber, final String path, final boolean writeCSS, final String writePath)
    {
    	// Must run before getColor is called, otherwise the color fields may be null or stale from
    	// an earlier export.
    	initColors();
    	String text, currColor;
    	Color color=null;
    	text =
				"<?xml version=\"1.0\" ?>\r\n" +
				"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"\r\n" +
				"\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n" +
				"<html xmlns=\"http://www.w3.org/1999/xhtml\">\r\n" +
				"<head>\r\n" +
				"<title>" + name + "</title>\r\n" +
				"<style type=\"text/css\">\r\n";
		text = text + "@import \"ssp-javacode.css\";\r\n";
		text = text + createStyles(f);
		text = text +
			"</style>\r\n\r\n";

    	text = text +"</head>\r\n<body>\r\n";

		text = text +"<pre>\r\n";

		// The first line number is written here because convert only emits numbers after each
		// newline.
		if(linenumber)
			text =
				text + "<span class=\"lnNo\">1</span>   ";

    	try
    	{
    		final FileOutputStream outstream = new FileOutputStream(path);
    		final BufferedOutputStream out = new BufferedOutputStream(outstream);

	    	byte[] data=text.getBytes();

	    	out.write(data);

	    	text = "";


	    	char[] chars = doc.getText(0, doc.getLength()).toCharArray();
	    	// Line 1 is already in the header, so the first newline produces line 2.
	    	lineCounter = 2;
			for(int i = 0; i < chars.length; i++)
			{

				// same color as the previous char: no new span needed
				if(color != null && StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes()).equals(color))
				{
					final String s = convert(chars[i], getColor(color), linenumber);


					data = s.getBytes();
					out.write(data);
					text = "";
					continue;
				}
				// A span is only open when the previous color had a class name; unmatched colors
				// were written without a span, so closing one would unbalance the markup.
				if(color!=null && !getColor(color).equals(""))
		    	{
		    		text = text + "</span>";
    		    }
				color=StyleConstants.getForeground(doc.getCharacterElement(i).getAttributes());
				currColor = getColor(color);
				if(!currColor.equals("")) text = text + "<span class=\"" + currColor + "\">";
				text = text + convert(chars[i], getColor(color), linenumber);

				data = text.getBytes();
				out.write(data);
				text = "";
			}
			// A span is closed only when the last color opened one, as when the color changes.
			text = text + "\n";
			if(color!=null && !getColor(color).equals("")) text = text + "</span>";
			text = text + "\n</pre>\n</body>\n</html>";
			data = text.getBytes();
			out.write(data);
			out.close();
		// The CSS is written after the HTML, so a failure while writing the HTML also skips the
		// stylesheet; the failure is passed on to the caller.
		if(writeCSS)
		{
			final FileOutputStream outstream2 = new FileOutputStream(writePath);
    		final BufferedOutputStream out2 = new BufferedOutputStream(outstream2);
    		data = createStyles(f).getBytes();
			out2.write(data);
			out2.close();
		}
		}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e.getMessage(), e);
    	}
    }


    /**
	 * This method converts a color into a string<br>
	 * <br>
	 *
	 * @param color The color to convert
	 * @return A string identifying the color
	 */
    private static String getColor(final Color color)
    {
    	String output = "";
		if(color.equals(commentColor))
    	{
    		output="comment";
    	}
    	else
    	if(color.equals(javadocColor))
    	{
    		output="javadoc";
    	}
    	else
    	if(color.equals(bluejdocColor))
    	{
    		output="bluejdoc";
    	}
    	else
    	if(color.equals(keyword1Color))
    	{
    		output="keyword1";
    	}
    	else
    	if(color.equals(keyword2Color))
    	{
    		output="keyword2";
    	}
    	else
    	if(color.equals(keyword3Color))
    	{
    		output="keyword3";
    	}
    	else
    	if(color.equals(primitiveColor))
    	{
    		output="primitive";
    	}
    	else
    	if(color.equals(stringColor))
    	{
    		output="string";
    	}
    	return output;
    }


    /**
	 * This method creates a string of all styles<br>
	 * <br>
	 *
	 * @param f The font to print from
	 * @return A string with the style declaration
	 */
    private static String createStyles(final Font f)
    {
    	String out = "";

    		// Size is written in points, as the print uses it, e.g. "font-size:12pt;".
    		out = out + "pre {\nfont-size:" + f.getSize() + "pt;\r\nfont-family:" + f.getName() + ";\ncolor:black;\r\n";

    		if(f.isItalic()) out = out + "font-style:italic;\r\n";
    		if(f.isBold()) out = out + "font-weight:bold;\r\n";
    		out = out +"}\r\n\r\n";

    		out = out + "span.keyword1 {\r\ncolor:#" + DefReader.getColorString("keyword1", "660033") + ";\r\n}\r\n\r\n";
    		out = out + "span.keyword2 {\r\ncolor:#" + DefReader.getColorString("keyword2", "cc0000") + ";\r\n}\r\n\r\n";
    		out = out + "span.keyword3 {\r\ncolor:#" + DefReader.getColorString("keyword3", "006699") + ";\r\n}\r\n\r\n";
    		out = out + "span.primitive {\r\ncolor:#" + DefReader.getColorString("primitive", "cc0000") + ";\r\n}\r\n\r\n";
    		out = out + "span.comment {\r\ncolor:#" + DefReader.getColorString("comment", "999999") + ";\r\n}\r\n\r\n";
    		out = out + "span.javadoc {\r\ncolor:#" + DefReader.getColorString("javadoc", "000099") + ";\r\n}\r\n\r\n";
    		// The bluejdoc class reads the "stand-out" preference key, not "bluejdoc".
    		out = out + "span.bluejdoc {\r\ncolor:#" + DefReader.getColorString("stand-out", "ee00bb") + ";\r\n}\r\n\r\n";
    		out = out + "span.string {\r\ncolor:#" + DefReader.getColorString("string", "006600") + ";\r\n}\r\n\r\n";

    		out = out +
    			"span.lnNo {\r\n\r\n}\r\n\r\n";

    	return out;
    }


    /**
	 * This method converts the special chars of the source text into HTML<br>
	 * <br>
	 *
	 * @param c The char to check for conversion
	 * @return The converted char
	 * @param color The current color of the code
	 * @param linenumber Should the document have a linenumber
	 */
    private static String convert(final char c, final String color, final boolean linenumber)
    {
    	String out = String.valueOf(c);
    	switch(c)
    	{
    		case ' ':
    			out = " ";
    			break;
    		case '\n':
    			if(linenumber)
    			{
    				out="";

    				if(!color.equals("")) out = out + "</span>";

    				out = out + "\r\n";
    				out = out + "<span class=\"lnNo\">";
    				out = out + String.valueOf(lineCounter);
			    	out = out + "</span>";
    				// Pads to keep code aligned: numbers 1-9 get three spaces, 10 and up two, so
    				// alignment breaks from 100 on.
    				if(lineCounter >= 10)
			    		out = out + "  ";
			    	else out = out + "   ";
    				if(!color.equals("")) out = out + "<span class=\"" + color + "\">";
    				// Shared static counter, so it only advances on '\n' with line numbers
    				// enabled.
    				lineCounter++;
    			}
    			else out = "\r\n";
    			break;
    		case '\r':
    			// Carriage returns are dropped because each '\n' already emits "\r\n".
    			out = "";
    			break;
    		case '\t':
    			out = getTabs();
    			break;
    		case '\u00c4':
    			out = "&Auml;";
    			break;
    		case '\u00e4':
    			out = "&auml;";
    			break;
    		case '\u00d6':
    			out = "&Ouml;";
    			break;
    		case '\u00f6':
    			out = "&ouml;";
    			break;
    		case '\u00dc':
    			out = "&Uuml;";
    			break;
    		case '\u00fc':
    			out = "&uuml;";
    			break;
    		case '\u00df':
    			out = "&szlig;";
    			break;
    		case '\u00a9':
    			out = "&copy;";
    			break;
    		// The escapes for '&', '<' and '>' keep source text from being read as markup.
    		case '"':
    			out = "&quot;";
    			break;
    		case '<':
    			out = "&lt;";
    			break;
    		case '>':
    			out = "&gt;";
    			break;
    		case '&':
    			out = "&amp;";
    			break;
    	}
    	return out;
    }


    /**
	 * Create HTML tabs.<br>
	 * <br>
	 *
	 * @return A string of "&nbsp;" for HTML tabstops
	 */
    private static String getTabs()
    {
    	String out="";
    	final int size = DefReader.getTabSize();
    	for(int i=0; i<size; i++)
    	{
    		out = out + "&nbsp;";
    	}
    	return out;
    }

/* **************************************************************
* The file loader
* ************************************************************** */



    private static String loadSourceFromFile(final String fname)
	{
		String output="";
		try
		{
			// first pass counts the bytes, second pass reads them
			FileInputStream input = new FileInputStream(fname);
			int length = 0;
			int read = input.read();
			while(read != -1)
			{
				length++;
				read = input.read();
			}
			input.close();
			final byte[] data = new byte[length];
			input = new FileInputStream(fname);
			read = input.read(data);
			// A short read is continued after the bytes read so far, until the buffer is full.
			int total = read;
			while(read != -1 && total != length)
			{
				read = input.read(data, total, length - total);
				total += read;
			}

			// Bytes are decoded with the platform default charset.
			output = new String(data);
			input.close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}

		return output;
	}



/* **************************************************************
* The RTF export
* ************************************************************** */


	/**
	 * This method calls the Parser and starts the creation of the RTF<br>
	 * <br>
	 *
	 * @param path The path to the source code
	 * @param f The font to print from
	 * @param name The name of the class
	 */
	 public static void initRTF(final String path, final Font f, final String name)
	 {
	 	final JFileChooser chooser= new JFileChooser();
 		chooser.setSelectedFile(new File(name + ".java.rtf"));
	 	final int val=chooser.showSaveDialog(null);
	 	if(val==JFileChooser.APPROVE_OPTION)
	 	{
	 		File file = chooser.getSelectedFile();
	 		String target = file.getAbsolutePath();
	 		createRTF(path, target, f);
	 	}
 	}


    /**
	 * This method creates the RTF file<br>
	 * <br>
	 *
	 * @param sourcename The path to the source code
	 * @param targetname The path to the rtf
	 * @param f The font to print from
	 */
    private static void createRTF(final String sourcename, final String targetname, final Font f)
    {
    	try
    	{
			// The Parser is given the font here so the RTF carries it; the HTML path instead
			// writes the font into CSS.
			final Parser parser = new Parser(loadSourceFromFile(sourcename), f);
			final StyledDocument doc = parser.parse();
			final RTFEditorKit kit = new RTFEditorKit();
			final FileOutputStream out = new FileOutputStream(targetname);
			kit.write(out, doc, 0, doc.getLength());
			out.close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}



/* **************************************************************
* Special methods
* ************************************************************** */


	/**
	 * Internal method to load the color preferences<br>
	 * <br>
	 */
	private static void initColors()
	{
		commentColor = DefReader.getCommentColor();
		javadocColor = DefReader.getJavadocColor();
		bluejdocColor = DefReader.getBluejdocColor();
		keyword1Color = DefReader.getKeyword1Color();
		keyword2Color = DefReader.getKeyword2Color();
		keyword3Color = DefReader.getKeyword3Color();
		primitiveColor = DefReader.getPrimitiveColor();
		stringColor = DefReader.getStringColor();
	}







}

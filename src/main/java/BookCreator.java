import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 *  This class is used to format the page. A lot os tests are executed to decide
 *  where the document needs a page or line break. Base on this informations a
 *  Book is created.
 *
 */
public class BookCreator
{
    private StyledDocument d;
    private PageFormat p;
    private char[] text;
    private Font font;
    private Book book;
    private int tabsize;
    boolean showNumbers;
    
    /**
     *  Initialize the class and gets the tabsize from bluej.defs
     *
     *@param  d           The document to print
     *@param  p           The paper format
     *@param  font        The print font
     *@param  showNumbers If set, the printed document has a line counter
     */
    BookCreator( StyledDocument d, PageFormat p, Font font, boolean showNumbers )
	{
        this.d = d;
        this.p = p;
        this.font = font;
        this.showNumbers = showNumbers;
        this.tabsize = DefReader.getTabSize();
        try{
			text = d.getText(0, d.getLength()).toCharArray();
		}catch(BadLocationException bl){}
    }

    /**
     *  Calls createBook() method with the saved member variable data.
     */
    public void createBook()
	{
        createBook(p, text,  font);
    }
    
    /**
     *  Returns the book variable. Only meaningful, after createBook() was executed.
     *
     *@return    The book variable
     */
    public Book getBook()
	{
        return book;
    }
    /**
     *  Used to calculate maxCharHeight and maxCharWidth
     *
     *@param  w  Width of the image
     *@param  h  Height of the image
     *@return    The graphics
     */
    private Graphics2D createGraphics(int w, int h)
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(w, h).createGraphics();
    }
    
    /**
     *  The method does all the tests and decides where the page/line breaks
     *  should be positioned.
     *
     *@param  pf        PageFormat of the book
     *@param  text      Text of the document
     *@param  font      Font chosen by the user
     */
    private void createBook(PageFormat pf, char[] text, Font font )
	{
        Graphics2D graphics = createGraphics(100,100);
        graphics.setFont(font);
        //max. number of lines
        int linesPerPage = (int)((pf.getImageableHeight()-40)/graphics.getFontMetrics().getHeight())-2;
        //longest char
        int widths[] = graphics.getFontMetrics().getWidths();
        int width = 0;
        int i;
        // The widest glyph of the first 256 chars sets the width; with a monospaced font all
        // widths are equal anyway.
        for ( i = 0; i < widths.length; i++ )
		{
            if ( widths[i] > width ) width = widths[i];
        }
        //max. number of chars per line
        int charsPerLine = (int) (pf.getImageableWidth()/width);
        //the stored line brakes must have this width
        int pageWidth = (int) pf.getImageableWidth();
        int lineHeight = graphics.getFontMetrics(font).getHeight();
        
        int lineCount = 0;
        int lineNumber = 0;
        int charCount = 0;
        int tabs = 0;
        boolean found = false;
        
		Vector linebreaks = new Vector();
        Vector pagebreaks = new Vector();
        Vector printnumbers = new Vector();
        
        // Page 0 always starts at offset 0 with line number 1, so both lists get their first entry
        // before parsing.
        printnumbers.add( 1 );
        pagebreaks.add( 0 );
        
        //parse text for brakepoints
        for ( i = 0; i < text.length; i++ )
		{
            //Line counter
            if (  showNumbers && i == 0 )
			{
                charCount += graphics.getFontMetrics().stringWidth(
				String.valueOf(lineNumber+1) + getLineSpaces(lineNumber) );
                lineNumber++;
            }
            
            if ( text[i] == '\n' )//Linebreak
			{
                lineCount++;
                charCount = 0;
                
                if (  showNumbers )//Line counter
				{
                    charCount += graphics.getFontMetrics().stringWidth(
					String.valueOf(lineNumber+1) + getLineSpaces(lineNumber));
                    lineNumber++;
                }
                tabs = 0;
                found = false;
                // lineCount is reset to 0, not 1, so a page holds linesPerPage+1 lines counted
                // from the break.
                if ( lineCount > linesPerPage )
				{
                    // A page break replaces the line break at this offset; DocumentPrintable
                    // starts the page there instead of advancing a line.
                    pagebreaks.add( i+1);
                    printnumbers.add( lineNumber);
                    lineCount = 0;
                }
				else
				{
                    linebreaks.add( i+1);
                }
            }
			else if ( text[i] == '\r' ) {}//do nothing
			else if ( (text[i] == ' ' || text[i] == '\t') && found == false )//tabstops
			{
                // tabs counts indent in spaces; a tab adds tabsize, e.g. tabsize 4 with "\t  "
                // gives 6.
                if ( text[i] == '\t' ) tabs += tabsize;
                else tabs++;
                // A leading tab takes tabsize space widths, as DocumentPrintable draws it.
                charCount += text[i] == '\t' ? tabsize * graphics.getFontMetrics().charWidth(' ') : graphics.getFontMetrics().charWidth(text[i]);
            }
			else//everything else
			{
                // A tab after the indent still takes tabsize space widths, matching how
                // DocumentPrintable draws it.
                if ( text[i] == '\t' )//in a readable text every tab is placed at the beginning of a line
				{
                    charCount += tabsize * graphics.getFontMetrics().charWidth(' ');
                }
				else
				{
					found = true;
                    //every character has the same width per definition (Monospaced)
                    if ( charCount + graphics.getFontMetrics().charWidth(text[i]) > pageWidth )
					{
                        charCount = tabs * graphics.getFontMetrics().charWidth(' ');
                        // found is cleared so indent after a wrap is measured again from the next
                        // blanks.
                        found = false;
                        lineCount++;
                        //Linecounter
                        if ( showNumbers )
						{
                            // The wrapped line has no new number, so lineNumber is not advanced
                            // and the counter width of the current line is used.
                            charCount += graphics.getFontMetrics().stringWidth(
							String.valueOf(lineNumber) + getLineSpaces(lineNumber-1));
                        }
                        if ( lineCount > linesPerPage )
						{
                            pagebreaks.add( i);
                            printnumbers.add( lineNumber);
                            lineCount = 0;
                        }
						else
						{
                            // A wrap breaks before char i, whereas a newline breaks after it,
                            // hence i here and i+1 there.
                            linebreaks.add( i);
                        }
                    }
                    charCount += graphics.getFontMetrics().charWidth(text[i]);
                }
            }
        }
        // The closing entry marks the end of the last page, so n+1 offsets describe n pages.
        pagebreaks.add( text.length );
        
        Integer[] pageBreaks = new Integer[pagebreaks.size()];
        pageBreaks = ( Integer[] ) pagebreaks.toArray(pageBreaks);
        
        Integer[] lineBreaks = new Integer[linebreaks.size()];
        lineBreaks = ( Integer[] ) linebreaks.toArray(lineBreaks);
        
        Integer[] printNumbers = new Integer[printnumbers.size()];
        printNumbers = ( Integer[] ) printnumbers.toArray(printNumbers);
        
        book = new Book();
        // Every page gets its own Printable with the same data; it picks its slice by pageIndex.
        for ( i = 0; i < pageBreaks.length-1; i++ )
		{
            book.append(new DocumentPrintable(pageBreaks, lineBreaks, linesPerPage, lineHeight, d, font, showNumbers, printNumbers), pf);
        }
    }
    
    /**
     *  This method tests which stringlength the number has in the lineCounter and adds so much
     *  spaces to the string.
     *
     *@param  number The line number
     *@return        The corresponding string of spaces
     */
    public String getLineSpaces( int number )
	{
        // Pads the counter to four columns for number+1, e.g. number 8 gives "9" and three spaces;
        // numbers of four digits or more get none.
        int digits = 4-String.valueOf(number+1).length();
        String out = "";
        for ( int i = 0; i < digits; i++ )
		{
			out = out + " ";
        }
        return out;
    }
}

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 *  This class prints the document to the printer. To print the document four different
 *  vectors are used: a pagebreaksvector containing the offset of the document for every
 *  page to print, a linebreaksvector containing information about the line breaks, a
 *  vector containing the current line number for every page (for the line counter)
 *  and of course a vector containing the saved document.
 *
 */
public class DocumentPrintable implements Printable 
{
    private Integer[] pageBreaks;
    private Integer[] lineBreaks;
    private char[] text;
    private int linesPerPage = 0;
    private int lineHeight = 0;
    private StyledDocument d;
    private Font font;
    private int tabsize;
    private boolean showNumbers;
    private Integer[] printNumbers;
    
    /**
     *  Gets the tabsize from the DefReader.
     *
     *@param  pageBreaks  Offset in the document for every page
     *@param  lineBreaks  Offset in the document for every line that needs a line break
     *@param  linesPerPage Maximum number of lines you can print per page
     *@param  lineHeight  The height of one line
     *@param  d           The document which has to be printed
     *@param  font        The print font
     *@param  showNumbers Line counter is on
     *@param  printNumbers The vector with the startline of every page
     */
    DocumentPrintable( Integer[] pageBreaks, Integer[] lineBreaks, int linesPerPage, int lineHeight, StyledDocument d, Font font, boolean showNumbers, Integer[] printNumbers )
	{
        this.pageBreaks = pageBreaks;
        this.lineBreaks = lineBreaks;
        this.linesPerPage = linesPerPage;
        this.lineHeight = lineHeight;
        this.d = d;
        this.font = font;
        this.showNumbers = showNumbers;
        this.printNumbers = printNumbers;
        this.tabsize = DefReader.getTabSize();
        try{
			text = d.getText(0, d.getLength()).toCharArray();
		}catch(BadLocationException bl){}
    }
    
    /**
     *  Prints a specific page
     *
     *@param  g         The graphics
     *@param  pf        The Pageformat
     *@param  pageIndex The number of the page
     *@return           Signal to the Book, that there are no more pages
     */
    public int print( Graphics g, PageFormat pf, int pageIndex )
	{
        // pageBreaks holds one more entry than there are pages, so the last index is past the end.
        if ( pageIndex == pageBreaks.length-1 )
		{
            return Printable.NO_SUCH_PAGE;
        }
        int tabs;//tracks the number of tabs already done
        int start = pageBreaks[pageIndex];//startindex in the text
        int end = pageBreaks[pageIndex+1];//endindex in the text
        int printNumber = printNumbers[pageIndex];
        
        Graphics2D g2 = (Graphics2D)g;
        // Drawing starts at the imageable origin; x and y are relative to it.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.setFont( font );
        // drawString uses the baseline, so the first line is one lineHeight down.
        int y = lineHeight;
        int x = 0;
        tabs = 0;
        // This assumes every earlier page used exactly linesPerPage line breaks, as lineBreaks
        // holds no entries for page breaks.
        int linenumber = pageIndex*linesPerPage;
        boolean found = false;
        for ( int i = start; i < end; i++ )
		{
            //Line counter
            if (  showNumbers && i == start )
			{
                Color farbe = g2.getColor();
                g2.setColor( Color.black );
                g2.drawString( String.valueOf(printNumber), x, y);
                printNumber++;
                g2.setColor(farbe);
                x = g.getFontMetrics().stringWidth(String.valueOf(printNumber) + getLineSpaces(printNumber) );
            }
            // An offset in lineBreaks starts a new line here; the check on the length keeps the
            // last page from reading past the array.
            if ( linenumber < lineBreaks.length && i == lineBreaks[linenumber].intValue())//Lineadvance
			{
                y += lineHeight;
                if (  showNumbers )
				{
                    // Only a line after a real newline gets a number; a wrapped line is indented
                    // to the counter width instead.
                    if ( i > 0 && text[i-1] == '\n' )
					{
                        x = 0;
                        Color farbe = g2.getColor();
                        g2.setColor( Color.black );
                        g2.drawString( String.valueOf(printNumber), x, y);
                        g2.setColor(farbe);
                        // The indent from the previous line is kept so wrapped lines align under
                        // their start.
                        x += g.getFontMetrics().stringWidth(String.valueOf(printNumber) + getLineSpaces(printNumber)) + tabs*g.getFontMetrics().charWidth(' ');
                        printNumber++;
                    }
					else x = g.getFontMetrics().stringWidth(String.valueOf(printNumber) + getLineSpaces(printNumber)) + tabs*g.getFontMetrics().charWidth(' ');
                }
				else x = tabs*g.getFontMetrics().charWidth(' ');//Tablevel
                /*
                 *  tracks the tabs used, to avoid slant (moved to the line)
                 *  (resets itself when a linebreak occurs)
                 */
                linenumber++;
                found = false;
            }
            // Tabs after the first visible char are drawn as tabsize spaces, as BookCreator
            // measured them.
            if ( text[i] == '\t' && found ) x += tabsize*g.getFontMetrics().charWidth(' ');//replace the tabs with spaces
            else
			{
                if ( text[i] != ' ' && text[i] != '\t' || found ) found = true;
                else//Tablevel (leading spaces and tabs)
				{
                    if ( text[i] == '\t' )
					{
                        tabs+=tabsize;
                        // A leading tab draws nothing but moves x by tabsize space widths, as
                        // BookCreator measures it.
                        x += tabsize*g.getFontMetrics().charWidth(' ');
                        continue;
                    }
                    tabs++;
                }
                if ( text[i] != '\n' && text[i] != '\r' )
				{
                    // Each char is drawn in its own foreground color from the document, which
                    // gives syntax highlighting.
                    Color farbe = StyleConstants.getForeground(d.getCharacterElement(i).getAttributes());
                    g2.setColor(farbe);
                    g2.drawString( String.valueOf(text[i]), x, y );

                    x += g.getFontMetrics().charWidth(text[i]);
                }
				else tabs = 0;
            }
        }
        //Pagecounter (at the lower border)
        y = (int) pf.getImageableHeight();
        g2.setColor( Color.black );
        // Centres "n/m" roughly by subtracting the width of "/" and two digits from half the
        // width.
        x = (int)(pf.getImageableWidth()/2) - g.getFontMetrics().charWidth('/') - 2*g.getFontMetrics().charWidth('0');
        g2.drawString( (pageIndex+1) + "/" + (pageBreaks.length-1), x, y );
        
        return Printable.PAGE_EXISTS;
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
        // Unlike BookCreator, pads for number itself, e.g. 12 gives two spaces.
        int digits = 4-String.valueOf(number).length();
        String out = "";
        for ( int i = 0; i < digits; i++ )
		{
			out = out + " ";
        }
        return out;
    }
}

import bluej.extensions.BlueJ;

import java.awt.Font;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

/**
 *  This class is used to set the paper format, load and store it in the extension properties
 *  and to print a document.
 *
 */
public class DocumentCreator
{
    private DefaultStyledDocument doc;
    private Parser p;
    private boolean highlighting;
	private static String IX = "Paper.Image.X";
	private static String IY = "Paper.Image.Y";
	private static String IWIDTH = "Paper.Image.Width";
	private static String IHEIGHT = "Paper.Image.Height";
	
	private static String PWIDTH = "Paper.Width";
	private static String PHEIGHT = "Paper.Height";
	
	//constructs a StyledDocument and prints it. The prtintservices dialog appears
    DocumentCreator( String fname, Font font, String docname, boolean showNumbers, BlueJ bluej )
	{
        // Must be set before getDoc, since load picks the parser from it.
        highlighting = DefReader.getSyntaxEnabled(); //default: true
        getDoc( fname );
        
        print( doc, font, docname, showNumbers, bluej );
    }
    
    /**
     *  Calls the load()-method to get the doucment, the parsed document if syntax highlighting is enabled
     *
     *@param  fname The document to load
     *@return       The StyledDocument
     */
    private StyledDocument getDoc( String fname )
	{
        load( fname );
        return doc;
    }
    
    /**
     *  Shows the page dialog with the saved or default PageFormat, stores the chosen format
     *  and prints the document after the print dialog is confirmed
     *
     *@param  d           The document to print
     *@param  font        The print font
     *@param  docname     Name of the document to print
     *@param  showNumbers Switches a line counter on
     *@param  bluej       Bluej object
     */
    private void print( DefaultStyledDocument d, Font font, String docname, boolean showNumbers, BlueJ bluej )
	{
        PrinterJob job = PrinterJob.getPrinterJob();
        // A null result means nothing was saved yet, so the printer default page is offered.
        PageFormat loaded = loadPageFormat( bluej );
        if ( loaded == null )
			loaded = job.defaultPage();
        PageFormat pFormat = job.pageDialog(loaded);
        // The chosen format is stored even if the dialog was cancelled, since pageDialog then
        // returns the format it was given.
        savePageFormat( pFormat, bluej );
        job.setJobName( docname );
        // The book is built from the final PageFormat, because line and page breaks depend on its
        // imageable area.
        BookCreator bookC = new BookCreator( d, pFormat, font, showNumbers );
        bookC.createBook();
        Book book = bookC.getBook();
        job.setPageable( book );
        // The default service is preselected; the print dialog can still change it.
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        try{
            job.setPrintService(service);  
        	boolean printing = job.printDialog(); 
        	// Cancelling the print dialog skips printing without error.
        	if(!printing)
            	return;
            job.print();
		}catch(PrinterException e){ throw new RuntimeException( e.getMessage(), e ); }	
    }
    
    /**
     *  Loads the documents, the extension doesn't matter. If syntax highlighting is enabled,
     *  the text is parsed with syntax highlighting.
     *
     *@param  fname The document to load
     */
    private void load( String fname )
	{
        try
		{
            FileInputStream input = new FileInputStream( fname );
            // The file is read once byte by byte only to find its length for the buffer.
            int read = input.read();
            int length = 0;
            while( read != -1 )
			{
                length++;
                read = input.read( );
            }
            input.close();
            byte[] data = new byte[length];
            input = new FileInputStream( fname );
            read = input.read( data );
            int total = read;
            while( read != -1 )
			{
                if ( total == length )
				{
                    break;
                }
                else
				{
                    // A short read is continued after the bytes read so far, for the rest of
                    // the buffer.
                    read = input.read( data, total, length - total );
                    total += read;
                }
            }
            // Bytes are decoded with the platform default charset.
            String output = new String( data );
            input.close();
            if ( highlighting )
			{
                p = new Parser( output );
                doc = p.parse();
            }
			else
			{
                doc = new DefaultStyledDocument();
                try{
					doc.insertString(0, output, null);
				}catch(BadLocationException bl){
				}
            }
        }
        catch( IOException io )
		{
            throw new UncheckedIOException( io.getMessage(), io );
        }
    }
    
    /**
     *  Gets the imageable area and paper size from the extension properties and builds the
     *  PageFormat object. Returns null if no values are stored.
     *
     *@param  bluej Bluej object
     *@return       PageFormat object
     */
    private PageFormat loadPageFormat( BlueJ bluej )
	{
        PageFormat pf = new PageFormat();
        Paper paper = new Paper();
        double iX = Double.parseDouble(bluej.getExtensionPropertyString(IX,"0"));
        double iY = Double.parseDouble(bluej.getExtensionPropertyString(IY,"0"));
        double iWidth = Double.parseDouble(bluej.getExtensionPropertyString(IWIDTH,"0"));
        double iHeight = Double.parseDouble(bluej.getExtensionPropertyString(IHEIGHT,"0"));
        
        double pWidth = Double.parseDouble(bluej.getExtensionPropertyString(PWIDTH,"0"));
        double pHeight = Double.parseDouble(bluej.getExtensionPropertyString(PHEIGHT,"0"));

        paper.setSize( pWidth, pHeight );
        paper.setImageableArea( iX, iY, iWidth, iHeight );
        pf.setPaper( paper );
        // All six values 0 only happens when nothing was saved, since getExtensionPropertyString
        // falls back to "0".
        if ( iX == 0.0 && iY == 0.0 && iWidth == 0.0 && iHeight == 0.0 && pWidth == 0.0 && pHeight == 0.0 )
		{
            return null;
        }
        else return pf;
    }
    
    /**
     *  Saves the format informations in the extension properties.
     *
     *@param  pf    PageFormat object
     *@param  bluej Bluej object
     */
    private void savePageFormat( PageFormat pf, BlueJ bluej )
	{
        // The Paper holds the values in portrait terms; orientation is not stored.
        Paper paper = pf.getPaper();
        double iX = paper.getImageableX();
        double iY = paper.getImageableY();
        double iWidth = paper.getImageableWidth();
        double iHeight = paper.getImageableHeight();
        double pWidth = paper.getWidth();
        double pHeight = paper.getHeight();
        bluej.setExtensionPropertyString(IX,String.valueOf(iX));
        bluej.setExtensionPropertyString(IY,String.valueOf(iY));
        bluej.setExtensionPropertyString(IWIDTH,String.valueOf(iWidth));
        bluej.setExtensionPropertyString(IHEIGHT,String.valueOf(iHeight));
        bluej.setExtensionPropertyString(PWIDTH,String.valueOf(pWidth));
        bluej.setExtensionPropertyString(PHEIGHT,String.valueOf(pHeight));
    }
}

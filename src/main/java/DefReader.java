import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 *  This file is used to load the values from BlueJs config files. Different private methods
 *  are used to read out the required values from the files. The BlueJ config files are text
 *  files and every entry starts with the entry space(found in a plain text editor). After
 *  the entry begins an equal sign, the values of the entry follows then. MoePrint uses
 *  this type of parsing, too. The methods are static to avoid instantiation.
 *
 */
public class DefReader
{
    /**
     * DIR and USERDIR are prefixed straight onto file names, so they must end with a path
     * separator when set.
     */
    public static String DIR = "";
    public static String USERDIR = "";
    
    DefReader() { }
    
    /**
     *  Reads the value of an entry in the file and returns the following data(int)
     *
     *@param  fname The filename of the config file
     *@param  key   The entry string in the file
     *@param  alt   The alternative value if this entry wasn't found
     *@return       The found or alternative value
     */
    private static int readout( String fname, String key, int alt )
	{
        try
		{
        FileReader file = new FileReader(fname);
        BufferedReader reader = new BufferedReader( file );
        String last = reader.readLine();
        while( last != null )
		{
            // The key is matched anywhere in the line, so the first line containing it, even as
            // part of a longer key, wins.
            int index = last.indexOf( key );
            if ( index > -1 )
			{
                int valueIndex = last.indexOf( "=", index ) + 1;
                // The whole number after "=" is parsed; a value that is not a number throws
                // NumberFormatException, which is not caught.
                int value = Integer.parseInt( last.substring(valueIndex).trim() );
                // Both readers are closed before returning; on an IOException from readLine they
                // stay open.
                reader.close();
                file.close();
                return value;
            }
            last = reader.readLine();
        }
        reader.close();
        file.close();
        }
        catch( FileNotFoundException fn )
		{
        }
		catch( IOException io )
		{
        }
        return alt;
    }
    
    /**
     *  Reads the value of an entry in the file and returns the following string
     *
     *@param  fname The filename of the config file
     *@param  key   The entry string in the file
     *@param  alt   The alternative value if this entry wasn't found
     *@return       The found or alternative value
     */
    private static String readoutString( String fname, String key, String alt )
	{
        try
		{
        FileReader file = new FileReader(fname);
        BufferedReader reader = new BufferedReader( file );
        String last = reader.readLine();
        while( last != null )
		{
            int index = last.indexOf( key );
            if ( index > -1 )
			{
                // The value is taken only when "=" directly follows the key, so a key does not
                // match a longer one that starts with it; other matches are skipped.
                if ( last.startsWith("=", index + key.length()) )
				{
                    int valueIndex = last.indexOf( "=", index ) + 1;
                    reader.close();
                    file.close();
                    // The returned text is everything after "=", so callers strip and parse it
                    // themselves.
                    return last.substring(valueIndex);
                }
            }
            last = reader.readLine();
        }
        reader.close();
        file.close();
        }
        catch( FileNotFoundException fn )
		{
        }
		catch( IOException io )
		{
        }
        return alt;
    }
    
    /**
     *  Converts the color string from hexadecimal numbers to decimal numbers.
     *
     *@param  hex Sequence of six hexadecimal numbers
     *@return     The color
     */
    private static Color createColor( String hex)
	{
        // One leading space is dropped; the next six chars must be hex, e.g. "ee00bb" gives 238,
        // 0, 187.
        if ( hex.charAt(0) == ' ' )	hex = hex.substring(1);
        int r = Integer.parseInt(hex.substring(0,2),16);
        int g = Integer.parseInt(hex.substring(2,4),16);
        int b = Integer.parseInt(hex.substring(4,6),16);
        return new Color(r,g,b);
    }
    
    /**
     *  Gets the color string and does a preprocessing.
     *
     *@param  key The entry string
     *@param  alt The alternative string
     *@return     Preprocessed String
     */
    public static String getColorString( String key, String alt )
	{
        String out = readoutString(DIR + "moe.defs", key, alt);
        // All spaces are removed before the string reaches createColor.
        out = out.replaceAll(" ","");
        return out;
    }
    
    /**
     *  Gets an integer
     *
     *@param  key The entry string
     *@param  alt The alternative value
     *@return     The integer
     */
    private static int getProperty( String key, int alt )
	{
        String fname = DIR + "bluej.defs";
        return readout(fname, key, alt);
    }
    
    /**
     *  Gets the property string
     *
     *@param  key The entry string
     *@param  alt The alternative value
     *@return     The property value(String)
     */
    public static String getPropertyString( String key, String alt )
	{
        String fname = DIR + "bluej.defs";
        return readoutString(fname, key, alt);
    }
    
    /**
     *  Gets the property of the syntax highlighting
     *
     */
    private static String getSyntax( )
	{
        String fname = USERDIR + "blueJ.properties";
        // A missing file or entry returns "true", so highlighting stays on by default.
        return readoutString( fname, "bluej.editor.syntaxHilighting", "true" );
    }
    
    /**
     *  Gets the tabsize
     *
     */
    public static int getTabSize( )
	{
        // Without the entry in bluej.defs the tab width is 10.
        return getProperty( "bluej.editor.tabsize", 10 );
    }
    
    /**
     *  Tests if syntax hilighting is enable
     *
     *@return boolean variable
     */
    public static boolean getSyntaxEnabled( )
	{
        boolean output;
        String val = getSyntax( );
        val = val.toLowerCase();
        // Any value other than "true", ignoring case, turns highlighting off.
        if ( val.equals("true") ) output = true;
        else output = false;
        
        return output;
    }
    
    //the following methods get Colors from moe.defs and convert it in the right format
    
    public static Color getCommentColor( )
	{
        String val = getColorString( "comment", "999999" );
        return createColor(val);
    }
    
    public static Color getJavadocColor( )
	{
        String val = getColorString( "javadoc", "000099" );
        return createColor(val);
    }
    
    public static Color getBluejdocColor( )
	{
        String val = getColorString( "stand-out", "ee00bb" );
        return createColor(val);
    }
    
    public static Color getKeyword1Color( )
	{
        String val = getColorString( "keyword1", "660033" );
        return createColor(val);
    }
    
    public static Color getKeyword2Color( )
	{
        String val = getColorString( "keyword2", "cc0000" );
        return createColor(val);
    }
    
    public static Color getKeyword3Color( )
	{
        String val = getColorString( "keyword3", "006699" );
        return createColor(val);
    }
    
    public static Color getPrimitiveColor( )
	{
        String val = getColorString( "primitive", "cc0000" );
        return createColor(val);
    }
    
    public static Color getStringColor( )
	{
        String val = getColorString( "string", "006600" );
        return createColor(val);
    }
}

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Erkennt die Java-Schlüsselwörter im übergebenen String und weist diesen
 * eine Farbe zu. Zurückgegeben wird ein vorformatiertes Document zum Drucken.
 */

public class Parser
{
    private char[] chars;
    private Vector keys;
    private char[] ignore = new char[]{';',':',',','(','[','{',')',']','}','=','&','&','\r','\t','|','|','%','+','-','.','!','<','>','?',' ','\n'};
    private Color docColor, bluejColor, commentColor, stringColor;
    private String[] darkred, red, blue, prim;
    private DefaultStyledDocument d;
    private Font font;
    
    /** @param chars der zu parsende String */
    Parser(String chars)
    {
        docColor = DefReader.getJavadocColor();
        commentColor = DefReader.getCommentColor();
        stringColor = DefReader.getStringColor();
        bluejColor = DefReader.getBluejdocColor();
        
        darkred = new String[] {"abstract","do","public","protected","private","synchronized","try","catch","for","while","switch","case","break","return","continue","instanceof","new","final","static","if","else","default"};
        red = new String[] {"package","import","implements","extends","class","interface"};
        prim = new String[] {"void","int","char","long","double","boolean","float","byte"};
        blue = new String[] {"true","false","super","this","null"};
        
        this.chars = chars.toCharArray();
        d = new DefaultStyledDocument();
        
        keys = new Vector();
        keys.add(new KeyWords(darkred, DefReader.getKeyword1Color()));
        keys.add(new KeyWords(red, DefReader.getKeyword2Color()));
        keys.add(new KeyWords(blue, DefReader.getKeyword3Color()));
        keys.add(new KeyWords(prim, DefReader.getPrimitiveColor()));
        
        font = new Font("Arial", Font.PLAIN, 12);
    }
    
    /**
     * Hier wird auch die Schriftart angegeben.
     */
    Parser(String chars, Font f)
    {
        this(chars);
        font = f;
    }
    
    /**
     * Mit dieser Methode beginnt das Parsen. Wie? Nun, ziemlich kompliziert.
     * Ich durchsuche den String nach bestimmten Ereignissen. Ich zähle im Prinzip
     * mit, in welchem zustand ich gerade bin (Kommentar, String etc.). Wenn es nicht
     * im String, Kommentar etc. ist, dann wird geschaut, ob es sich um ein Schlüsselwort
     * handelt. Wenn es sich auch darum handelt, wird der Text ausgegeben und weiter
     * geschaut.
     * @return gibt ein gestyltes Dokument zurück, um es zu Drucken
     */
    public DefaultStyledDocument parse()
    {
        SimpleAttributeSet s = new SimpleAttributeSet();
        StyleConstants.setBold(s,font.isBold());
        StyleConstants.setItalic(s,font.isItalic());
        StyleConstants.setFontFamily(s,font.getName());
        StyleConstants.setFontSize(s,font.getSize());
        boolean stringFound = false, commentFound = false, charFound = false, docFound = false, oneLineComment = false;
        Color c = Color.black;
        String word = "";
        for (int i=0;i<chars.length;i++)
        {
            boolean keyFound = false;
            // A quote opens or closes a string unless the preceding character is a backslash; a
            // double backslash before it counts as an escaped backslash, so the quote still
            // counts. Quotes inside char literals and comments are ignored.
            if ((chars[i] == '\"') && (i<=0 || chars[i-1] != '\\' || (i>1 && chars[i-2] == '\\')) && !charFound && !docFound && !commentFound)
            {
                if (stringFound)
                {
                    stringFound = false;
                    StyleConstants.setForeground(s,c);
                    try
                    {
                        d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                    }
                    catch (Exception e1){}
                    // The closing quote is written here and the loop moves on, so the code below
                    // never treats it as ordinary text.
                    continue;
                }
                else
                {
                    c = stringColor;
                    stringFound = true;
                }
            }
            // Same rule as for strings, applied to char literals; a single quote inside a string
            // or comment does not start one.
            if ((chars[i] == '\'') && (i<=0 || chars[i-1] != '\\' || (i>1 && chars[i-2] == '\\')) && !stringFound && !docFound && !commentFound)
            {
                if (charFound)
                {
                    charFound = false;
                    StyleConstants.setForeground(s,c);
                    try
                    {
                        d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                    }
                    catch (Exception e1){}
                    continue;
                }
                else
                {
                    c = stringColor;
                    charFound = true;
                }
            }
            // A comment opened with two asterisks is coloured as Javadoc; the doc flag then keeps
            // the plain comment check below from recolouring it.
            if ((i<chars.length-2 && chars[i] == '/' && chars[i+1] == '*' && chars[i+2] == '*') && !stringFound && !commentFound && !docFound)
            {
                c = docColor;
                docFound = true;
            }
            if ((i<chars.length-2 && chars[i] == '/' && chars[i+1] == '*' && chars[i+2] == '#') && !stringFound && !commentFound && !docFound)
            {
                c = bluejColor;
                docFound = true;
            }
            // A plain block comment and a line comment share one colour; only the line comment
            // sets the flag that makes a newline end it. Inside an open comment neither opens.
            if ((i<chars.length-1 && chars[i] == '/' && (chars[i+1] == '*' || chars[i+1] == '/')) && !stringFound && !commentFound && !docFound)
            {
                if (chars[i+1] == '/') oneLineComment = true;
                c = commentColor;
                commentFound = true;
            }
            // A slash after an asterisk closes any block comment, and a newline closes a line
            // comment. While a line comment is open, an asterisk and slash inside it do not end
            // it.
            if ((((chars[i] == '/' && i>0 && chars[i-1] == '*') || (chars[i] == '\n' && oneLineComment && !stringFound && (commentFound || docFound))) && (!oneLineComment || chars[i] == '\n')))
            {
                StyleConstants.setForeground(s,c);
                commentFound = false;
                if (chars[i] == '\n') oneLineComment = false;
                docFound = false;
                try
                {
                    d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                }
                catch (Exception e1){}
            }
            else
            {
                // Outside strings, chars and comments, letters collect into the current word until
                // a separator arrives; the word is then looked up in the keyword groups.
                if (!stringFound && !commentFound && !charFound && !docFound)
                {
                    c = Color.black;
                    if (isSeparator(chars[i]))
                    {
                        // Groups are checked in the order they were added, and the first group
                        // containing the word supplies its colour; a word in no group stays black.
                        for (int k=0;k<keys.size();k++)
                        {
                            if(((KeyWords)keys.elementAt(k)).hasKeyword(word))
                            {
                                c = ((KeyWords)keys.elementAt(k)).getColor();
                                break;
                            }
                        }
                        keyFound = true;
                    }
                    else
                    {
                        word = word + chars[i];
                    }
                }
                StyleConstants.setForeground(s,c);
                try
                {
                    // The pending word is written only at a separator or at the last character, so
                    // a keyword is coloured as a whole. For example, "int x" writes "int" in the
                    // primitive colour when the space is reached, and the space itself in black.
                    if (keyFound || i == chars.length-1)
                    {
                        d.insertString(d.getLength(), word, s);
                        // At the last character that character is written in the current colour
                        // and the loop ends, unless it is a letter already appended to the word.
                        if (i == chars.length-1)
                        {
                            StyleConstants.setForeground(s,c);
                            if (keyFound || stringFound || commentFound || charFound || docFound)
                                d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                            break;
                        }
                        StyleConstants.setForeground(s,Color.black);
                        d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                        word = "";
                    }
                    // Inside a string, char or comment, each character is written at once in the
                    // state's colour instead of being collected into a word. A word that runs
                    // straight into it, as in "a/*x*/", is written first, in black.
                    if (stringFound || commentFound || charFound || docFound)
                    {
                        StyleConstants.setForeground(s,Color.black);
                        d.insertString(d.getLength(), word, s);
                        word = "";
                        StyleConstants.setForeground(s,c);
                        d.insertString(d.getLength(), String.valueOf(chars[i]), s);
                    }
                }
                catch (Exception e){}
            }
        }
        return d;
    }
    
    /** 
     * Ignoriert Schriftzeichen, um ein ganzes Wort zu erhalten.
     */
    private boolean isSeparator(char c)
    {
        for (int i=0;i<ignore.length;i++)
        {
            if (c == ignore[i]) return true;
        }
        return false;
    }
    
    /** Kleine Hilfsklasse um ein Wort einer gewissen Farbe zuordnen zu können */
    private class KeyWords
    {
        String[] keys;
        Color color;
        
        public KeyWords(String[] keys, Color color)
        {
            this.keys = keys;
            this.color = color;
        }
        
        /** @return true, wenn das Wort dabei ist */
        public boolean hasKeyword(String s)
        {
            for (int i=0;i<keys.length;i++)
            {
                if (keys[i].equals(s))
                {
                    return true;
                }
            }
            return false;
        }
        
        /** @return gibt die Color zurück, welche die Keywords hatten */
        public Color getColor()
        {
            return color;
        }
    }
}

import bluej.extensions.BlueJ;
import bluej.extensions.Extension;
import bluej.extensions.event.PackageEvent;
import bluej.extensions.event.PackageListener;

import java.net.URL;

/**
 * Import der Klassen BlueJ und Extension aus dem Extension-Package erforderlich!
 * Extension-Klasse muss public erklärt werden.
 */
public class SyntaxSourcePrinterExtension
    extends Extension 
    implements PackageListener
{
    public SyntaxSourcePrinterExtension()
    {
    }
    
    /**
     * startup() wird einmal beim Starten von BlueJ aufgerufen.
     * Nicht mehr, nicht weniger.
     */
    public void startup(BlueJ bluej)
    {
        //Hier wird eine statische Variable mit dem Pfad gesetzt, wo die def-Datei liegt.
        DefReader.DIR = bluej.getSystemLibDir().getAbsolutePath() + System.getProperty("file.separator");
        DefReader.USERDIR = bluej.getUserConfigDir().getAbsolutePath() + System.getProperty("file.separator");
        
        //Hier wird der MenuGenerator formell gesetzt.
        bluej.setMenuGenerator(new MenuBuilder(bluej));
        
        //Vorgang wie oben!
        bluej.setPreferenceGenerator(new Preferences(bluej));
        
        //Ein PackageListener wird hinzugefügt.
        bluej.addPackageListener(this);
    }
    
    /**
     * Both package events are required by the listener interface and do nothing here.
     */
    public void packageOpened(PackageEvent ev){}
    
    public void packageClosing(PackageEvent ev){} 
    
    /**
     * Wohl an dieser Stelle wahr.
     */
    public boolean isCompatible()
    {
        // Compatibility with any BlueJ version is reported, with no check.
        return true;
    }
    
    public String getVersion()
    {
        return "08.2007";
    }
    
    public String getName()
    {
        return "SyntaxSourcePrinter";
    }
    
    public void terminate()
    {
    }
    
    public String getDescription()
    {
        return "Prints the source text with syntax-highlighting.\n\u00a92007 by Jan Beispiel.";
    }
    
    /**
     * Die leere Adresse ist ungültig, daher wird null geliefert.
     */
    public URL getURL()
    {
        try
        {
            return new URL("");
        }
        catch(Exception e)
        {
            return null;
        }
    }
}

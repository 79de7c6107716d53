/*
 * Stand-in for BlueJ, the host program, which no registry serves: the base class of an
 * extension that the host loads from the Main-Class of the extension's jar.
 */
package bluej.extensions;

import java.net.URL;

public abstract class Extension
{
    public abstract void startup(BlueJ bluej);

    public abstract boolean isCompatible();

    public abstract String getVersion();

    public abstract String getName();

    public void terminate()
    {
    }

    public String getDescription()
    {
        return null;
    }

    public URL getURL()
    {
        return null;
    }
}

/*
 * Stand-in for BlueJ, the host program, which no registry serves: an open package, which is the
 * folder of its source files.
 */
package bluej.extensions;

import java.io.File;

public class BPackage
{
    private final File dir;

    public BPackage(File dir)
    {
        this.dir = dir;
    }

    /**
     * Never throws here, unlike BlueJ, where this throws once the project or package is closed.
     */
    public File getDir()
    {
        return dir;
    }

    /** The stand-in compiles nothing and keeps no class state, so there is nothing to reload. */
    public void reload()
    {
    }
}

/*
 * Stand-in for BlueJ, the host program, which no registry serves: a class of an open package,
 * known by the name of its source file.
 */
package bluej.extensions;

public class BClass
{
    private final BPackage bPackage;
    private final String name;

    public BClass(BPackage bPackage, String name)
    {
        this.bPackage = bPackage;
        this.name = name;
    }

    /**
     * Never throws here, unlike BlueJ, where this throws once the project or package is no longer
     * open.
     */
    public BPackage getPackage()
    {
        return bPackage;
    }

    public String getName()
    {
        return name;
    }
}

/*
 * Stand-in for BlueJ, the host program, which no registry serves: told when a package is opened
 * and when it is closing.
 */
package bluej.extensions.event;

public interface PackageListener
{
    void packageOpened(PackageEvent event);

    void packageClosing(PackageEvent event);
}

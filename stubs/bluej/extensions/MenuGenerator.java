/*
 * Stand-in for BlueJ, the host program, which no registry serves: what an extension registers to
 * add items to a class menu.
 */
package bluej.extensions;

import javax.swing.JMenuItem;

public abstract class MenuGenerator
{
    /** The item to show in the class menu of bClass, or null for none. */
    public JMenuItem getClassMenuItem(BClass bClass)
    {
        return null;
    }

    /** Called with the item from getClassMenuItem just before the class menu shows. */
    public void notifyPostClassMenu(BClass bClass, JMenuItem menuItem)
    {
    }
}

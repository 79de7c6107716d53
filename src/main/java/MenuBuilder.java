import bluej.extensions.BClass;
import bluej.extensions.BObject;
import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;
import bluej.extensions.MenuGenerator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The MenuBuilder class of SSP.<br>
 * <br>
 */

class MenuBuilder extends MenuGenerator
{
        private          BPackage curPackage;
        private          BClass   curClass;
        private          BObject  curObject;

        private          BlueJ bluej;
        private String fname;

/* **************************************************************
* The constructor method
* ************************************************************** */



/**
 * Creates an instance of the MenuBuilder class<br>
 * <br>
 * @param blueJ The BlueJ object
 */
        public MenuBuilder(final BlueJ blueJ)
        {
                super();
                bluej = blueJ;
        }

/* **************************************************************
* The menu creation methods
* ************************************************************** */


/**
 * Creates the class menu<br>
 * <br>
 * @param bClass The current shown class
 * @return The class menu
 */
        public JMenuItem getClassMenuItem(final BClass bClass)
        {
                JMenuItem item;
				// The action command of each item selects the action in itemClicked: "pr", "ex" or
				// "rtf".
				JMenu menu = new JMenu("SyntaxSourcePrinter");

				item = new JMenuItem(new SimpleAction("Print", "Class: menu"));
			 	item.setActionCommand("pr");
                menu.add(item);
				item = new JMenuItem(new SimpleAction("Export to HTML", "Class: menu"));
			 	item.setActionCommand("ex");
                menu.add(item);
				item = new JMenuItem(new SimpleAction("Export to RTF", "Class: menu"));
			 	item.setActionCommand("rtf");
                menu.add(item);
                return menu;
        }

/**
 * This method is called after creating the menu item, to get the current class<br>
 * <br>
 * @param bClass The current shown class
 * @param menuItem The menu item
 */
        public void notifyPostClassMenu(final BClass bClass, final JMenuItem menuItem)
        {
                curPackage = null;
                curClass   = bClass;
                curObject  = null;
        }


/* **************************************************************
* The action listener
* ************************************************************** */



/**
 * Menu action that passes its action command on to itemClicked<br>
 * <br>
 */
        class SimpleAction extends AbstractAction
                {
                    /**
                     * The msg argument is not used; only the name appears in the menu.
                     */
                    public SimpleAction(final String menuName, final String msg)
                    {
                        putValue(NAME, menuName);
                    }

                    public void actionPerformed(final ActionEvent e)
                    {
                         itemClicked(e.getActionCommand());
                    }
                }

/**
 * This  method is called when a menuItem is clicked<br>
 * <br>
 * @param cmd The string with the action command
 */
        private void itemClicked(final String cmd)
        {
        	try
        	{
        		if(curClass != null) curPackage = curClass.getPackage();
    	    	// Builds the source path as the package directory plus "<ClassName>.java".
    	    	fname = curPackage.getDir().getAbsolutePath() + System.getProperty("file.separator") + curClass.getName() + ".java";
				if(cmd.equals("pr"))
				{
					print(fname);
				}
				else
				if(cmd.equals("ex"))
				{
					export(fname);
				}
				else
				if(cmd.equals("rtf"))
				{
					exportRTF(fname);
				}
			}
			catch(final Exception exc)
			{
				JOptionPane.showMessageDialog(null, exc.getMessage(), "SyntaxSourcePrinter", JOptionPane.ERROR_MESSAGE);
			}
		}


/**
 * This  method reloads the current class<br>
 * <br>
 */
        public void reload()
        {
        	try
        	{
				curPackage.reload();
			}
			catch (final Exception e)
			{
			}
        }


/**
 * This  method calls the Document print method<br>
 * <br>
 */
        private void print(final String fname)
        {
       	 	// Uses the font and line-number setting from Preferences rather than asking the user.
       	 	new DocumentCreator(fname, Preferences.printFont, curClass.getName(), Preferences.printLineNumbers, bluej);
		}


/**
 * Load the color preferences and export the file to HTML<br>
 * <br>
 */
        private void export(final String fname)
        {
        	Export.initHTML(fname, Preferences.printFont, curClass.getName(), Preferences.printLineNumbers);
		}

/**
 * This  method calls the Document rtf export method<br>
 * <br>
 */
        private void exportRTF(final String fname)
        {

        	Export.initRTF(fname, Preferences.printFont, curClass.getName());
		}

}

/*
 * Stand-in for BlueJ, the host program, which no registry serves: what an extension registers to
 * show a panel in the preferences dialog.
 */
package bluej.extensions;

import javax.swing.JPanel;

public interface PreferenceGenerator
{
    JPanel getPanel();

    /** Called when the preferences dialog is confirmed. */
    void saveValues();

    /** Called when the preferences dialog is cancelled. */
    void loadValues();
}

/*
 * Stand-in for BlueJ, the host program, which no registry serves: it does the host's part at the
 * start and nothing more. It loads the extension jar as BlueJ does, starts the extension, and
 * shows one window with the given classes, each with its class menu, and a Preferences button.
 */
package bluej;

import bluej.extensions.BClass;
import bluej.extensions.BPackage;
import bluej.extensions.BlueJ;
import bluej.extensions.Extension;
import bluej.extensions.PreferenceGenerator;
import bluej.extensions.event.PackageEvent;
import bluej.extensions.event.PackageListener;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Usage: StandInHost extension.jar [--lib=DIR] [--user=DIR] Source.java...<br>
 * DIR of --lib is BlueJ's lib folder (bluej.defs, moe.defs), by default the current folder;
 * DIR of --user is the user's config folder (blueJ.properties, the extension properties), by
 * default .bluej in the home folder.
 */
public class StandInHost
{
    public static void main(String[] args) throws Exception
    {
        File lib = new File(".");
        File user = new File(System.getProperty("user.home"), ".bluej");
        List<File> sources = new ArrayList<>();
        for (int i = 1; i < args.length; i++)
        {
            if (args[i].startsWith("--lib=")) lib = new File(args[i].substring(6));
            else if (args[i].startsWith("--user=")) user = new File(args[i].substring(7));
            else sources.add(new File(args[i]).getAbsoluteFile());
        }
        if (sources.isEmpty())
        {
            System.err.println("Usage: StandInHost extension.jar [--lib=DIR] [--user=DIR] Source.java...");
            System.exit(2);
        }
        File jar = new File(args[0]);
        String mainClass;
        try (JarFile jarFile = new JarFile(jar))
        {
            mainClass = jarFile.getManifest().getMainAttributes().getValue("Main-Class");
        }
        ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInHost.class.getClassLoader());
        Extension extension = (Extension) loader.loadClass(mainClass).getDeclaredConstructor().newInstance();
        // An incompatible extension ends the whole run here, whereas BlueJ keeps running and only
        // leaves that extension unstarted.
        if (!extension.isCompatible())
        {
            System.err.println(extension.getName() + " is not compatible with this host");
            System.exit(1);
        }
        BlueJ bluej = new BlueJ(lib.getAbsoluteFile(), user.getAbsoluteFile());
        SwingUtilities.invokeAndWait(() -> {
            extension.startup(bluej);
            show(extension, bluej, sources);
        });
    }

    /**
     * Builds the class menu of bClass as BlueJ does: the generator's item, then its notice just
     * before the menu shows.
     */
    public static JMenuItem classMenu(BlueJ bluej, BClass bClass)
    {
        JMenuItem item = bluej.getMenuGenerator().getClassMenuItem(bClass);
        bluej.getMenuGenerator().notifyPostClassMenu(bClass, item);
        return item;
    }

    private static void show(Extension extension, BlueJ bluej, List<File> sources)
    {
        JFrame frame = new JFrame(extension.getName() + " " + extension.getVersion() + " in the BlueJ stand-in");
        frame.getContentPane().setLayout(new GridLayout(0, 1));
        Map<File, BPackage> packages = new LinkedHashMap<>();
        for (File source : sources)
        {
            BPackage bPackage = packages.computeIfAbsent(source.getParentFile(), BPackage::new);
            BClass bClass = new BClass(bPackage, source.getName().replaceFirst("\\.java$", ""));
            JButton button = new JButton(bClass.getName());
            button.addActionListener(e -> {
                JPopupMenu menu = new JPopupMenu();
                menu.add(classMenu(bluej, bClass));
                menu.show(button, 0, button.getHeight());
            });
            frame.add(button);
        }
        JButton preferences = new JButton("Preferences");
        preferences.addActionListener(e -> {
            PreferenceGenerator generator = bluej.getPreferenceGenerator();
            int answer = JOptionPane.showConfirmDialog(frame, generator.getPanel(), "Preferences",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (answer == JOptionPane.OK_OPTION) generator.saveValues();
            else generator.loadValues();
        });
        frame.add(preferences);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                for (PackageListener listener : bluej.getPackageListeners())
                    for (int i = 0; i < packages.size(); i++) listener.packageClosing(new PackageEvent());
                extension.terminate();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        for (PackageListener listener : bluej.getPackageListeners())
            for (int i = 0; i < packages.size(); i++) listener.packageOpened(new PackageEvent());
    }
}

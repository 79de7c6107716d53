/*
 * Stand-in for BlueJ, the host program, which no registry serves: the part of its extension API
 * that this extension calls, plus what the stand-in host needs to read back.
 */
package bluej.extensions;

import bluej.extensions.event.PackageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The host's handle for one extension: BlueJ's folders, what the extension registers and its
 * properties. The properties are kept in extensions.properties in the user config folder, read
 * when the handle is made and written on each set, so they come back on the next start.
 */
public class BlueJ
{
    private final File libDir;
    private final File userDir;
    private final File propertyFile;
    private final Properties properties = new Properties();
    private final List<PackageListener> packageListeners = new ArrayList<>();
    private MenuGenerator menuGenerator;
    private PreferenceGenerator preferenceGenerator;

    public BlueJ(File libDir, File userDir)
    {
        this.libDir = libDir;
        this.userDir = userDir;
        propertyFile = new File(userDir, "extensions.properties");
        if (propertyFile.exists())
        {
            try (FileInputStream in = new FileInputStream(propertyFile))
            {
                properties.load(in);
            }
            catch (IOException e)
            {
                System.err.println("Cannot read " + propertyFile + ": " + e);
            }
        }
    }

    public File getSystemLibDir()
    {
        return libDir;
    }

    public File getUserConfigDir()
    {
        return userDir;
    }

    public void setMenuGenerator(MenuGenerator menuGenerator)
    {
        this.menuGenerator = menuGenerator;
    }

    public MenuGenerator getMenuGenerator()
    {
        return menuGenerator;
    }

    public void setPreferenceGenerator(PreferenceGenerator preferenceGenerator)
    {
        this.preferenceGenerator = preferenceGenerator;
    }

    public PreferenceGenerator getPreferenceGenerator()
    {
        return preferenceGenerator;
    }

    public void addPackageListener(PackageListener listener)
    {
        packageListeners.add(listener);
    }

    public List<PackageListener> getPackageListeners()
    {
        return packageListeners;
    }

    public String getExtensionPropertyString(String key, String def)
    {
        return properties.getProperty(key, def);
    }

    public void setExtensionPropertyString(String key, String value)
    {
        properties.setProperty(key, value);
        userDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(propertyFile))
        {
            properties.store(out, "Extension properties");
        }
        catch (IOException e)
        {
            System.err.println("Cannot write " + propertyFile + ": " + e);
        }
    }
}

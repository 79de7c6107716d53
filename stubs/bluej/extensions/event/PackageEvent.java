/*
 * Stand-in for BlueJ, the host program, which no registry serves: the event of a package being
 * opened or closed.
 */
package bluej.extensions.event;

/**
 * Carries nothing in this stub, unlike BlueJ's event, which gives the package it concerns.
 */
public class PackageEvent
{
}

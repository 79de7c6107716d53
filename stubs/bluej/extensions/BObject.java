/*
 * Stand-in for BlueJ, the host program, which no registry serves: an object on the object bench.
 * The stand-in has no object bench, so no BObject is ever made.
 */
package bluej.extensions;

public class BObject
{
}

/*
 * Offers one static Check method whose empty body returns at once and changes nothing.
 */
package InformationABACorePack;

/**
 * Stand-in for the simulation core's check that every RNG and Stat constructor calls. Nothing in
 * this library says what the core checks, so this one checks nothing.
 */
public class InformationABACore
{
    public static void Check()
    {
    }
}

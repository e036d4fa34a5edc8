/*
 * Adds nothing to SimComponent; its id is what tokens take as the client.
 */
package OSPABA;

/**
 * An object served by the simulation, such as a customer.
 */
public class Entity extends SimComponent
{
    public Entity(int id, Simulation mySim)
    {
        super(id, mySim);
    }
}

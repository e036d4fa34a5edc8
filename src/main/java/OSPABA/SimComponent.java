/*
 * Holds an id and an owning simulation, both fixed at construction; agents are registered and
 * found by this id.
 */
package OSPABA;

public class SimComponent
{
    private int _id;
    private Simulation _mySim;

    public SimComponent(int id, Simulation mySim)
    {
        _id = id;
        _mySim = mySim;
    }

    public int id()
    {
        return _id;
    }

    public Simulation mySim()
    {
        return _mySim;
    }
}

/*
 * Each agent registers itself under its id with its simulation while being constructed.
 */
package OSPABA;

public abstract class CommonAgent extends SimComponent
{
    public CommonAgent(int id, Simulation mySim)
    {
        super(id, mySim);
        mySim.registerAgent(this);
    }

    public abstract void processMessage(MessageForm message);
}

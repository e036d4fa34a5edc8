/*
 * A mutable pair of sender and served entity; Transition overwrites the sender before forwarding,
 * and nothing stops the served object from being null.
 */
package OSPABA;

public class MessageForm
{
    private SimComponent _sender;
    private Entity _servedObject;

    public MessageForm(SimComponent sender, Entity servedObject)
    {
        _sender = sender;
        _servedObject = servedObject;
    }

    public SimComponent sender()
    {
        return _sender;
    }

    public void setSender(SimComponent sender)
    {
        _sender = sender;
    }

    public Entity servedObject()
    {
        return _servedObject;
    }

    public void setServedObject(Entity servedObject)
    {
        _servedObject = servedObject;
    }
}

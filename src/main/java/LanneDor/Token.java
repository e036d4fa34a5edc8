/*
 * A token pairs one message with the net and the client id read from it, and records the place
 * that last accepted it, which decides what the token counts for when a transition is checked.
 */
package LanneDor;

import OSPABA.MessageForm;

public class Token
{
    private PetriNet _net;
    private MessageForm _message;
    private long _clientId;
    private Place _place;

    /**
     * The client is read from the message now, so a later change of its served object does not
     * move the token.
     */
    Token(PetriNet net, MessageForm message)
    {
        _net = net;
        _message = message;
        _clientId = message.servedObject().id();
    }

    PetriNet net()
    {
        return _net;
    }

    MessageForm message()
    {
        return _message;
    }

    long clientId()
    {
        return _clientId;
    }

    Place place()
    {
        return _place;
    }

    void setPlace(Place place)
    {
        _place = place;
    }
}

/*
 * A transition knows the places it waits on, the agents it delivers to and the inner places it
 * fills. canActivateTransition decides whether one client's tokens cover every waiting place, and
 * activateTransition fires it.
 */
package LanneDor;

import OSPABA.CommonAgent;
import OSPABA.MessageForm;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Transition
{
    private int _id;
    private PetriNet _net;
    private List<CommonAgent> _targets = new LinkedList<CommonAgent>();
    private List<Place> _places = new LinkedList<Place>();
    private List<Place> _filledPlaces = new LinkedList<Place>();

    Transition(PetriNet net, int id)
    {
        _net = net;
        _id = id;
    }

    public int id()
    {
        return _id;
    }

    void addTarget(CommonAgent target)
    {
        _targets.add(target);
    }

    void addPlace(Place place)
    {
        _places.add(place);
    }

    void addFilledPlace(Place place)
    {
        _filledPlaces.add(place);
    }

    /**
     * The tokens are those of one client; each of this transition's places must have given one.
     */
    boolean canActivateTransition(List<Token> tokens)
    {
        // Only the set of places counts: with places A and B, tokens from A, A and B pass, tokens
        // from A, A fail, and a transition with no places always passes.
        Set<Place> filled = new HashSet<Place>();
        for (Token token : tokens)
        {
            filled.add(token.place());
        }
        return filled.containsAll(_places);
    }

    /**
     * Delivers the last token's message, sent by the net's agent. Everything that changes the net
     * is queued through it, so its loops stay intact.
     */
    void activateTransition(List<Token> tokens)
    {
        // Every token's message is reported processed and the last one is kept, so the list must
        // not be empty.
        MessageForm message = null;
        for (Token token : tokens)
        {
            message = token.message();
            _net.messageProcessed(message);
        }
        _net.transitionProcessed(message.servedObject(), this);

        // The sender is set before any delivery, so targets see the net's agent, not the first
        // sender.
        message.setSender(_net.myAgent());
        for (CommonAgent target : _targets)
        {
            target.processMessage(message);
        }

        for (Place place : _filledPlaces)
        {
            // Each filled place gets a fresh token on the same message, so it continues as the
            // same client.
            place.accept(new Token(_net, message));
        }
    }
}

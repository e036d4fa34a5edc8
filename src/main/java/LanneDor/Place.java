/*
 * A place holds the transitions it feeds; addTransition links both ways, so each transition also
 * knows every place it needs a token from.
 */
package LanneDor;

import OSPABA.CommonAgent;

import java.util.LinkedList;
import java.util.List;

public class Place
{
    private CommonAgent _component;
    private List<Transition> _transitions = new LinkedList<Transition>();

    /**
     * An input place receives the messages of its component; an inner place has none.
     */
    Place(CommonAgent component)
    {
        _component = component;
    }

    CommonAgent component()
    {
        return _component;
    }

    void addTransition(Transition transition)
    {
        _transitions.add(transition);
        transition.addPlace(this);
    }

    void accept(Token token)
    {
        // The place is stored first, because canActivateTransition reads it back from the token.
        token.setPlace(this);
        for (Transition transition : _transitions)
        {
            token.net().transitionAcceptedToken(transition, token);
        }
    }
}

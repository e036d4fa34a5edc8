/*
 * Runs a Petri net, loaded from a file, on behalf of an agent. execute turns each incoming message
 * into a token at the input place registered for its sender. It then repeatedly moves accepted
 * tokens into per-client state and fires every transition that reports it can activate, until a
 * pass fires none. The package-level callbacks only queue events, which are applied between passes
 * and at the end of execute; clear resets all runtime state.
 */
package LanneDor;

import OSPABA.CommonAgent;
import OSPABA.Entity;
import OSPABA.MessageForm;
import OSPABA.SimComponent;

import OSPExceptions.SimException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

public class PetriNet
{

    private static Entity _staticServedObject = new Entity(Integer.MIN_VALUE, null);

    private CommonAgent _myAgent;
    private Map<Integer, Transition> _transitions;
    private Map<Integer, Place> _inputPlaces;
    private Map<String, Long> _valueCodes;
    /**
     * Per client id, the transitions that have received tokens but are not yet processed, each
     * with its pending tokens.
     */
    private Map<Long, Map<Transition, List<Token>>> _petriNetState;

    /**
     * Callback queues, filled by transitionAcceptedToken, transitionProcessed and messageProcessed
     * and drained only between passes, so the state map is not changed while it is being iterated.
     */
    private List<Pair<Transition, Token>> _acceptedTokens;
    private List<Pair<SimComponent, Transition>> _processedTokens;
    private List<MessageForm> _processedMessages;

    public PetriNet(CommonAgent myAgent, String filename, Map<String, Long> valueCodes) throws Exception
    {
        _myAgent = myAgent;
        setupValueCodes(valueCodes);

        // Both registries exist before loading, so addTransition and addInputPlace work on the net
        // handed to the loader; clear() then sets up the empty runtime state.
        _transitions = new HashMap<Integer, Transition>();
        _inputPlaces = new HashMap<Integer, Place>();

        PetriNetLoader.loadFromFile(filename, this);

        clear();
    }

    public void clear()
    {
        _petriNetState = new HashMap<Long, Map<Transition, List<Token>>>();
        _acceptedTokens = new LinkedList<Pair<Transition, Token>>();
        _processedTokens = new LinkedList<Pair<SimComponent, Transition>>();
        _processedMessages = new LinkedList<MessageForm>();
    }

    public void execute(MessageForm message)
    {
        // A shared placeholder stands in for a missing served object during the run;
        // clearProcessedMessages resets it to null for messages reported via messageProcessed.
        if (message.servedObject() == null)
        {
            message.setServedObject(_staticServedObject);
        }

        // The sender must have an input place registered under its component id, otherwise get
        // returns null and accept throws.
        _inputPlaces.get(message.sender().id()).accept(new Token(this, message));

        boolean transitionActivated;
        // Tokens accepted during a pass are placed into the state map only at the start of the
        // next pass.
        do
        {
            transitionActivated = false;
            assignAcceptedTokens();

            for(long clientId : _petriNetState.keySet())
            {
                // Checking first avoids unprocessedTransitionsForClient, which would insert an
                // entry and change the key set being iterated.
                if (hasUnprocessedTransitionsForClient(clientId))
                {
                    Map<Transition, List<Token>> unprocessedTransitions = unprocessedTransitionsForClient(clientId);
                    for (Transition transition : unprocessedTransitions.keySet())
                    {
                        List<Token> tokens = unprocessedTransitions.get(transition);
                        if (transition.canActivateTransition(tokens))
                        {
                            transition.activateTransition(tokens);
                            transitionActivated = true;
                        }
                    }
                }
            }

            // Drops transitions reported as processed in this pass, so they are not fired again
            // with the same tokens.
            clearProcessedTokens();
        } while (transitionActivated);

        clearProcessedMessages();
    }

    public void forgetClient(long clientId)
    {
        if (_petriNetState.containsKey(clientId))
        {
            _petriNetState.remove(clientId);
        }
    }

    void transitionAcceptedToken(Transition transition, Token token)
    {
        _acceptedTokens.add(new Pair<Transition, Token>(transition, token));
    }

    void transitionProcessed(SimComponent client, Transition transition)
    {
        _processedTokens.add(new Pair<SimComponent, Transition>(client, transition));
    }

    void messageProcessed(MessageForm message)
    {
        _processedMessages.add(message);
    }

    void assignAcceptedTokens()
    {
        for(Pair<Transition, Token> pair : _acceptedTokens)
        {
            Transition transition = pair.getKey();
            Token token = pair.getValue();

            Map<Transition, List<Token>> transitions = unprocessedTransitionsForClient(token.clientId());
            if (!(transitions.keySet().contains(transition)))
            {
                transitions.put(transition, new LinkedList<Token>());
            }
            transitions.get(transition).add(token);
        }
        _acceptedTokens.clear();
    }

    void clearProcessedTokens()
    {
        for (Pair<SimComponent, Transition> pair : _processedTokens)
        {
            SimComponent client = pair.getKey();
            Transition transition = pair.getValue();

            // This may create an empty client entry; clearProcessedMessages removes empty entries
            // at the end of execute.
            Map<Transition, List<Token>> transitions = unprocessedTransitionsForClient(client.id());
            if (transitions.containsKey(transition))
            {
                transitions.remove(transition);
            }
        }
        _processedTokens.clear();
    }

    void clearProcessedMessages()
    {
        // Keys are copied to an array so that entries can be removed during the loop.
        for (long clientId : _petriNetState.keySet().toArray(new Long[0]))
        {
            if (_petriNetState.get(clientId).isEmpty())
            {
                _petriNetState.remove(clientId);
            }
        }

        for (MessageForm message : _processedMessages){
            // Reference comparison restores null only where execute inserted the placeholder.
            if (message.servedObject() == _staticServedObject)
                message.setServedObject(null);
        }

        _processedMessages.clear();
    }

    Map<Transition, List<Token>> unprocessedTransitionsForClient(long clientId)
    {
        if (!_petriNetState.containsKey(clientId))
        {
            _petriNetState.put(clientId, new HashMap<Transition, List<Token>>());
        }
        return _petriNetState.get(clientId);
    }

    boolean hasUnprocessedTransitionsForClient(long clientId)
    {
        return _petriNetState.containsKey(clientId) && !_petriNetState.get(clientId).isEmpty();
    }

    CommonAgent myAgent()
    {
        return _myAgent;
    }

    Transition transition(int id)
    {
        return _transitions.get(id);
    }

    void addTransition(Transition transition)
    {
        _transitions.put(transition.id(), transition);
    }

    void addInputPlace(Place place)
    {
        if (place.component() == null)
        {
            throw new SimException("Input place not found");
        }

        // Keyed by the same component id that execute looks up from message.sender().
        _inputPlaces.put(place.component().id(), place);
    }

    Map<String, Long> valueCodes()
    {
        return _valueCodes;
    }

    private void setupValueCodes(Map<String, Long> valueCodes)
    {
        _valueCodes = valueCodes;
        if (_valueCodes == null)
        {
            _valueCodes = new HashMap<String, Long>();
        }

        // Defaults are added only when absent, so the caller's mappings win; a map passed in is
        // filled in place.
        addValueCode("Yes", 1L);
        addValueCode("yes", 1L);
        addValueCode("Ano", 1L);
        addValueCode("ano", 1L);
    }

    private void addValueCode(String key, Long value)
    {
        if (!_valueCodes.containsKey(key))
            _valueCodes.put(key, value);
    }
}

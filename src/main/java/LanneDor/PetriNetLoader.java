/*
 * Builds a net's structure from a text file in one pass: transitions with their target agents,
 * input places bound to an agent, and inner places filled by one transition. Names are resolved
 * against what is already built, so a transition must be declared above every line that names it.
 * Every agent must already be registered with the simulation. Each place links itself to the
 * transitions it feeds, and those links later decide when a transition may fire.
 */
package LanneDor;

import OSPABA.CommonAgent;

import OSPExceptions.SimException;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a net from plain text, one element a line, fields split by spaces, # starting a comment:
 * "transition ID TARGET_AGENT ...", "input AGENT TRANSITION ..." and
 * "place FROM_TRANSITION TRANSITION ...". A number may be written as a key of the net's value
 * codes.
 */
class PetriNetLoader
{
    static void loadFromFile(String filename, PetriNet net) throws Exception
    {
        for (String line : Files.readAllLines(Paths.get(filename)))
        {
            // Drops the comment, trims, and splits on any run of whitespace, so "transition Pack
            // Shipping  # x" gives three fields; a blank or comment-only line leaves one empty
            // field.
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            if (fields[0].isEmpty())
            {
                continue;
            }

            switch (fields[0])
            {
                case "transition":
                    Transition transition = new Transition(net, value(fields[1], net));
                    for (int i = 2; i < fields.length; ++i)
                    {
                        transition.addTarget(agent(fields[i], net));
                    }
                    net.addTransition(transition);
                    break;
                case "input":
                    // The agent is not checked here, so an unknown id gives a place whose
                    // component is null.
                    Place input = new Place(net.myAgent().mySim().findAgent(value(fields[1], net)));
                    connect(input, fields, net);
                    net.addInputPlace(input);
                    break;
                case "place":
                    Place place = new Place(null);
                    transition(fields[1], net).addFilledPlace(place);
                    connect(place, fields, net);
                    break;
                default:
                    throw new SimException("Unknown element " + fields[0]);
            }
        }
    }

    private static void connect(Place place, String[] fields, PetriNet net)
    {
        for (int i = 2; i < fields.length; ++i)
        {
            place.addTransition(transition(fields[i], net));
        }
    }

    private static Transition transition(String field, PetriNet net)
    {
        Transition transition = net.transition(value(field, net));
        if (transition == null)
        {
            throw new SimException("Unknown transition " + field);
        }
        return transition;
    }

    private static CommonAgent agent(String field, PetriNet net)
    {
        CommonAgent agent = net.myAgent().mySim().findAgent(value(field, net));
        if (agent == null)
        {
            throw new SimException("Unknown agent " + field);
        }
        return agent;
    }

    private static int value(String field, PetriNet net)
    {
        Long code = net.valueCodes().get(field);
        // A code wins over a number: with Pack mapped to 10, "Pack" gives 10 and "7" gives 7; a
        // name with no code fails in parseInt, and a long code keeps only its low 32 bits.
        return code != null ? code.intValue() : Integer.parseInt(field);
    }
}

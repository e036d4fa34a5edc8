/*
 * Keeps agents by id; a later agent with the same id replaces the earlier one, and an unknown id
 * yields null.
 */
package OSPABA;

import java.util.HashMap;
import java.util.Map;

public class Simulation
{
    private Map<Integer, CommonAgent> _agents = new HashMap<Integer, CommonAgent>();

    public CommonAgent findAgent(int id)
    {
        return _agents.get(id);
    }

    void registerAgent(CommonAgent agent)
    {
        _agents.put(agent.id(), agent);
    }
}

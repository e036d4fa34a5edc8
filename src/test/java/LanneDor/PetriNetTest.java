/*
 * Builds small nets from text in a fresh temporary file and records each delivery as "agent gets
 * client from sender". In JOIN, transition Pack delivers to agent 4 once one client has tokens
 * from both agent 2 and agent 3. Pack's inner place then feeds Yes, which delivers to agent 5. The
 * tests cover load errors, joining per client, messages without a client, and dropping pending
 * tokens.
 */
package LanneDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import OSPABA.CommonAgent;
import OSPABA.Entity;
import OSPABA.MessageForm;
import OSPABA.Simulation;
import OSPExceptions.SimException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetriNetTest
{
    /**
     * The comment, the double space and the blank line check that the loader skips them.
     */
    private static final String JOIN = "transition Pack Shipping  # a join of two input places\n"
            + "transition Yes 5\n\ninput 2 Pack\ninput 3 Pack\nplace Pack Yes\n";

    @TempDir
    Path _dir;
    /**
     * _sim is declared before the Recorder fields because each Recorder registers with it while
     * being constructed.
     */
    private Simulation _sim = new Simulation();
    private List<String> _deliveries = new LinkedList<String>();
    private CommonAgent _manager = new Recorder(1);
    private CommonAgent _orders = new Recorder(2);
    private CommonAgent _payments = new Recorder(3);
    private Entity _first = new Entity(1, _sim);
    private Entity _second = new Entity(2, _sim);

    private class Recorder extends CommonAgent
    {
        Recorder(int id)
        {
            super(id, _sim);
        }

        @Override
        public void processMessage(MessageForm message)
        {
            _deliveries.add(id() + " gets " + message.servedObject().id() + " from " + message.sender().id());
        }
    }

    private PetriNet net(String text) throws Exception
    {
        // Agents 4 and 5 must exist before loading so the targets resolve; a second call in one
        // test replaces them by id.
        new Recorder(4);
        new Recorder(5);
        Path file = _dir.resolve("test.net");
        Files.writeString(file, text);
        Map<String, Long> codes = new HashMap<String, Long>();
        codes.put("Pack", 10L);
        codes.put("Shipping", 4L);
        return new PetriNet(_manager, file.toString(), codes);
    }

    private void send(PetriNet net, CommonAgent sender, Entity client)
    {
        net.execute(new MessageForm(sender, client));
    }

    @Test
    void loadsWithValueCodesAndFailsOnUnknownNames() throws Exception
    {
        PetriNet net = net(JOIN);
        send(net, _orders, _first);
        send(net, _payments, _first);
        // Both deliveries come from agent 1, the net's agent, not from the original senders.
        assertEquals(List.of("4 gets 1 from 1", "5 gets 1 from 1"), _deliveries);

        // A missing file must fail with the file system's own exception.
        assertThrows(NoSuchFileException.class, () -> new PetriNet(_manager, _dir.resolve("none").toString(), null));
        assertEquals("Unknown transition Pack", assertThrows(SimException.class, () -> net("input 2 Pack")).getMessage());
        assertEquals("Unknown agent 9", assertThrows(SimException.class, () -> net("transition 1 9")).getMessage());
        // Agent 9 is not registered, so the input place has no component, and the test expects the
        // net to reject it.
        assertEquals("Input place not found", assertThrows(SimException.class, () -> net("transition 1\ninput 9 1")).getMessage());
    }

    @Test
    void executeJoinsEachClientsTokensAndFiresWhatFollows() throws Exception
    {
        PetriNet net = net(JOIN);
        send(net, _orders, _first);
        send(net, _payments, _second);
        // Client 1 has only an order and client 2 only a payment, so nothing fires yet.
        assertEquals(List.of(), _deliveries);
        send(net, _orders, _second);
        send(net, _payments, _first);
        assertEquals(List.of("4 gets 2 from 1", "5 gets 2 from 1", "4 gets 1 from 1", "5 gets 1 from 1"), _deliveries);

        _deliveries.clear();
        net.execute(new MessageForm(_orders, null));
        MessageForm anonymous = new MessageForm(_payments, null);
        net.execute(anonymous);
        // The test expects messages without a client to join as one shared client shown as
        // Integer.MIN_VALUE, and the caller's message to keep its null served object afterwards.
        assertEquals(List.of("4 gets " + Integer.MIN_VALUE + " from 1", "5 gets " + Integer.MIN_VALUE + " from 1"), _deliveries);
        assertNull(anonymous.servedObject());
    }

    @Test
    void forgetClientAndClearDropPendingTokens() throws Exception
    {
        PetriNet net = net(JOIN);
        send(net, _orders, _first);
        send(net, _orders, _second);
        // Forgetting client 1 drops its pending order, so its payment waits alone until a new
        // order arrives.
        net.forgetClient(1);
        send(net, _payments, _first);
        send(net, _payments, _second);
        assertEquals(List.of("4 gets 2 from 1", "5 gets 2 from 1"), _deliveries);
        send(net, _orders, _first);
        assertEquals(4, _deliveries.size());

        send(net, _orders, _first);
        // clear drops the pending order, so the later payment fires nothing.
        net.clear();
        send(net, _payments, _first);
        assertEquals(4, _deliveries.size());
    }
}

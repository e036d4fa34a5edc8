/*
 * Registers five desk agents and loads a net from orders.net that routes messages between them. It
 * then feeds the net an order and a payment for each of two customers in interleaved order, and
 * each receiving desk prints the delivery. Last, it draws seeded Erlang samples and prints their
 * summary and 95% interval.
 */
package example;

import BELNETRA.ErlangRNG;
import CalteVik.Stat;
import LanneDor.PetriNet;
import OSPABA.CommonAgent;
import OSPABA.Entity;
import OSPABA.MessageForm;
import OSPABA.Simulation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The library's example: a net routes two customers' orders and payments, then Erlang samples
 * are summed up in a Stat.
 */
public class Example
{
    static class Desk extends CommonAgent
    {
        private String _name;

        Desk(int id, Simulation mySim, String name)
        {
            super(id, mySim);
            _name = name;
        }

        @Override
        public void processMessage(MessageForm message)
        {
            System.out.println(_name + " gets customer " + message.servedObject().id()
                    + " from agent " + message.sender().id());
        }
    }

    public static void main(String[] args) throws Exception
    {
        Simulation sim = new Simulation();
        // All agents are registered before the net is loaded, because the loader resolves agents
        // by id at load time; Shipping and Accounting are reached only through that lookup.
        Desk manager = new Desk(1, sim, "Manager");
        Desk orders = new Desk(2, sim, "Orders");
        Desk payments = new Desk(3, sim, "Payments");
        new Desk(4, sim, "Shipping");
        new Desk(5, sim, "Accounting");

        // The codes let the file use names; each agent code equals the id its desk was given
        // above.
        Map<String, Long> codes = new HashMap<String, Long>();
        codes.put("Orders", 2L);
        codes.put("Payments", 3L);
        codes.put("Shipping", 4L);
        codes.put("Accounting", 5L);
        codes.put("Pack", 10L);
        codes.put("Invoice", 11L);
        // The path is relative to the working directory, so the example must run from the project
        // root.
        PetriNet net = new PetriNet(manager, "src/main/java/example/orders.net", codes);

        Entity first = new Entity(1, sim);
        Entity second = new Entity(2, sim);
        net.execute(new MessageForm(orders, first));
        net.execute(new MessageForm(orders, second));
        net.execute(new MessageForm(payments, second));
        net.execute(new MessageForm(payments, first));

        Stat stat = new Stat();
        // Mean 4, dispersion 8 and a seeded generator make the printed numbers repeat from run to
        // run.
        ErlangRNG erlang = new ErlangRNG(4.0, 8.0, new Random(1));
        for (int i = 0; i < 1000; ++i)
        {
            stat.addSample(erlang.sample());
        }
        System.out.println(stat);
        System.out.println("95% interval: " + Arrays.toString(stat.confidenceInterval_95()));
    }
}

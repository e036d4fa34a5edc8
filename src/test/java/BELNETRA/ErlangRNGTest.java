/*
 * Checks ErlangRNG's moments, its formula rebuilt from the same uniform streams, and that the
 * global seed generator makes streams repeatable.
 */
package BELNETRA;

import static org.junit.jupiter.api.Assertions.assertEquals;

import CalteVik.Stat;
import java.util.Random;
import org.junit.jupiter.api.Test;

class ErlangRNGTest
{
    @Test
    void meanAndDispersionGiveThoseMoments()
    {
        Stat plain = new Stat();
        Stat shifted = new Stat();
        ErlangRNG rng = new ErlangRNG(4.0, 8.0);
        // An offset of 10 should move the mean to 14 and leave the dispersion, checked as squared
        // stdev, at 8.
        ErlangRNG offsetRng = new ErlangRNG(4.0, 8.0, new Random(3), 10.0);
        for (int i = 0; i < 200000; ++i)
        {
            plain.addSample(rng.sample());
            shifted.addSample(offsetRng.sample());
        }
        assertEquals(4.0, plain.mean(), 0.05);
        assertEquals(8.0, plain.stdev() * plain.stdev(), 0.2);
        assertEquals(14.0, shifted.mean(), 0.05);
        assertEquals(8.0, shifted.stdev() * shifted.stdev(), 0.2);
    }

    @Test
    void multiplierAndCountGiveLogOfUniformProduct()
    {
        ErlangRNG rng = new ErlangRNG(-2.0, 3, new Random(7), 1.5);
        // The expected streams copy the seeding the test assumes: the first long is skipped and
        // each of the three uniforms is seeded from the next.
        Random seeds = new Random(7);
        seeds.nextLong();
        Random[] uniforms = {new Random(seeds.nextLong()), new Random(seeds.nextLong()), new Random(seeds.nextLong())};
        for (int i = 0; i < 5; ++i)
        {
            double product = 1;
            for (Random uniform : uniforms)
                product *= 1 - uniform.nextDouble();
            // With multiplier -2 and offset 1.5 a sample is 1.5 - 2 ln of the product of 1 - u,
            // one u per uniform.
            assertEquals(1.5 - 2.0 * Math.log(product), rng.sample(), 1e-12);
        }
        // With count 0 the product is empty, ln 1 is 0, and the sample is the offset alone.
        assertEquals(2.5, new ErlangRNG(-2.0, 0, 2.5).sample());
    }

    @Test
    void seedGeneratorsReproduceStreams()
    {
        ErlangRNG a = new ErlangRNG(4.0, 8.0, new Random(11));
        ErlangRNG b = new ErlangRNG(4.0, 8.0, new Random(11));
        // setSeedGen is static, so it affects every RNG made afterwards, in other tests too.
        RNG.setSeedGen(new Random(5));
        ErlangRNG c = new ErlangRNG(-1.0, 2);
        long seed = c.seed();
        RNG.setSeedGen(new Random(5));
        ErlangRNG d = new ErlangRNG(-1.0, 2);
        assertEquals(seed, d.seed());
        for (int i = 0; i < 5; ++i)
        {
            assertEquals(a.sample(), b.sample());
            assertEquals(c.sample(), d.sample());
        }
        RNG.setSeedGen(new Random(6));
        assertEquals(new Random(6).nextLong(), c.seed());
    }
}

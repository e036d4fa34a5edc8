/*
 * Checks Stat's summary values, copying and merging, and confidence intervals taken from a t table
 * for small samples and from the normal value beyond.
 */
package CalteVik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import OSPExceptions.SimException;
import org.junit.jupiter.api.Test;

class StatTest
{
    private static Stat of(double... samples)
    {
        Stat stat = new Stat();
        for (double sample : samples)
            stat.addSample(sample);
        return stat;
    }

    @Test
    void summarisesSamples()
    {
        // Deviations from mean 5 square to a total of 32, and 32 / 8 = 4 gives stdev 2, so stdev
        // divides by n, not n - 1.
        Stat stat = of(2, 4, 4, 4, 5, 5, 7, 9);
        assertEquals(5.0, stat.mean());
        assertEquals(2.0, stat.stdev());
        assertEquals(2.0, stat.min());
        assertEquals(9.0, stat.max());
        assertEquals(8.0, stat.sampleSize());
        // toString reports mean, stdev and max, but not min.
        assertEquals("mean: 5.0, stdev: 2.0, max: 9.0", stat.toString());
        stat.clear();
        assertEquals(0.0, stat.sampleSize());
        assertEquals(0.0, stat.mean());
    }

    @Test
    void copiesAndMergesLikeOneStat()
    {
        // A copy followed by a merge must match a Stat fed the same five samples.
        Stat merged = new Stat(of(3, -1));
        merged.addSamples(of(8, 2, 6));
        Stat all = of(3, -1, 8, 2, 6);
        assertEquals(all.toString(), merged.toString());
        assertEquals(all.sampleSize(), merged.sampleSize());
        assertEquals(-1.0, merged.min());
        // Merging an empty Stat must leave min and max unchanged.
        merged.addSamples(new Stat());
        assertEquals(-1.0, merged.min());
        assertEquals(8.0, merged.max());
    }

    @Test
    void confidenceIntervalsUseTTableThenNormal()
    {
        // Samples 0 and 2 give mean 1 and stdev 1; the half-width is stdev / sqrt(1) times the t
        // value for one degree of freedom, so each bound is 1 plus or minus that value.
        Stat two = of(0, 2);
        assertArrayEquals(new double[] {1 - 6.314, 1 + 6.314}, two.confidenceInterval_90(), 1e-9);
        assertArrayEquals(new double[] {1 - 12.71, 1 + 12.71}, two.confidenceInterval_95(), 1e-9);
        assertArrayEquals(new double[] {1 - 63.66, 1 + 63.66}, two.confidenceInterval_99(), 1e-9);

        Stat thirty = new Stat();
        Stat thirtyOne = new Stat();
        for (int i = 0; i < 31; ++i)
        {
            if (i < 30)
                thirty.addSample(i % 2 * 2);
            thirtyOne.addSample(i % 2 * 2);
        }
        // With 30 samples the value for 29 degrees of freedom is used; with 31 the normal 2.576 is
        // used, and both divide by sqrt(n - 1).
        double delta = thirty.stdev() / Math.sqrt(29);
        assertEquals(thirty.mean() + 2.756 * delta, thirty.confidenceInterval_99()[1], 1e-9);
        delta = thirtyOne.stdev() / Math.sqrt(30);
        assertEquals(thirtyOne.mean() + 2.576 * delta, thirtyOne.confidenceInterval_99()[1], 1e-9);

        // A single sample is rejected, and the message reports the size.
        SimException tooSmall = assertThrows(SimException.class, () -> of(1).confidenceInterval_95());
        assertEquals("Can't calculate confidence interval because the sample is too small (1). The sample size needs to be at least two.", tooSmall.getMessage());
    }
}

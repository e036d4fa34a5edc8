/*
 * Base for typed samplers: it holds an additive offset and a Random seeded either from the shared
 * static seed generator or from one passed in, and seed() keeps drawing from that same source so
 * subclasses can create further streams.
 */
package BELNETRA;

import InformationABACorePack.InformationABACore;

import java.util.Random;

public abstract class RNG<T extends Number> {

    private static Random _seedGen = new Random();
    private Random _customSeedGen = null;
	protected Random _rand;
    protected double _offset;

    public RNG()
    {
        this(0.0D);
    }

    public RNG(Random seedGenerator)
    {
        this(seedGenerator, 0.0D);
    }

    public RNG(Double offset) {
        _rand = new Random(_seedGen.nextLong());
        _offset = offset;
        InformationABACore.Check();
    }

    public RNG(Random seedGenerator, Double offset)
    {
        _rand = new Random(seedGenerator.nextLong());
        _offset = offset;
        _customSeedGen = seedGenerator;
        InformationABACore.Check();
    }

	public abstract T sample();

    public long seed() {
        if (_customSeedGen != null)
            return _customSeedGen.nextLong();
        return _seedGen.nextLong();
    }

    public static void setSeedGen(Random seedGen)
    {
        // Affects only seeds drawn after this call; existing instances keep their streams.
        _seedGen = seedGen;
    }
}

/*
 * Draws Erlang-style variates by multiplying _shape independent uniforms, scaling their natural
 * log and adding the base offset. Constructors either take scale and shape directly or derive them
 * from a mean and dispersion. In each case RNG first fixes the offset and seed source, and then
 * init builds one separately seeded Random per factor.
 */
package BELNETRA;

import java.util.Random;

/**
 * _shape is the number of uniform factors and _scale multiplies their log. Example: mean 4,
 * dispersion 8 give _scale = -2 and _shape = round(16/8) = 2, so sample = -2*ln(U1*U2).
 */
public class ErlangRNG extends RNG<Double>
{
	private double _scale;
	private int _shape;
	private Random[] _uniform;
	
	public ErlangRNG(Double scale, Integer shape)
	{
        this(scale, shape, 0.0D);
	}

    public ErlangRNG(Double mean, Double dispersion)
    {
        init(mean, dispersion);
    }

    public ErlangRNG(Double mean, Double dispersion, Random seedGenerator)
    {
        super(seedGenerator);
        init(mean, dispersion);
    }

    public ErlangRNG(Double mean, Double dispersion, Double offset)
    {
        super(offset);
        init(mean, dispersion);
    }

    public ErlangRNG(Double mean, Double dispersion, Random seedGenerator, Double offset)
    {
        super(seedGenerator, offset);
        init(mean, dispersion);
    }

    public ErlangRNG(Double scale, Integer shape, Random seedGenerator) {
		this(scale, shape, seedGenerator, 0.0D);
	}

    public ErlangRNG(Double scale, Integer shape, Double offset) {
		super(offset);
		init(scale, shape);
	}

    public ErlangRNG(Double scale, Integer shape, Random seedGenerator, Double offset) {
		super(seedGenerator, offset);
		init(scale, shape);
	}

    @Override
	public Double sample()
    {
		double product = 1;
		// Each factor comes from its own stream, and 1 - nextDouble() lies in (0, 1], so the log
		// is at most zero and a negative _scale makes the result non-negative.
		for (int i = 0; i < _shape; ++i)
			product *= 1 - _uniform[i].nextDouble();
		// avoid log(0)
		if (product == 0)
			product = 5.562684646268003e-309;
		return _offset + _scale * Math.log(product);
	}

	private void init(Double scale, Integer shape)
    {
		_scale = scale;
		_shape = shape;
		_uniform = new Random[_shape];
		for (int i = 0; i < _shape; ++i)
			_uniform[i] = new Random(seed());
	}

    private void init(Double mean, Double dispersion)
    {
        double alpha = -dispersion / mean;
        // Rounding can give 0: mean 1 and dispersion 4 give round(0.25) = 0, and then sample
        // returns just the offset.
        int k = (int) Math.round(mean * mean / dispersion);
        init(alpha, k);
    }
}

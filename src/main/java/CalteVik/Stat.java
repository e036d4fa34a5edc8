/*
 * Accumulates running sums of values and their squares, a sample count and min/max, and derives
 * the mean, population standard deviation and symmetric confidence intervals from them. Merging
 * another Stat just adds its sums. Intervals use a t quantile chosen by sample size up to 30 and
 * the normal quantile beyond that.
 */
package CalteVik;

import InformationABACorePack.InformationABACore;

import OSPExceptions.SimException;

public class Stat
{
	private static double z_90 = 1.645;
	private static double z_95 = 1.960;
	private static double z_99 = 2.576;

	private static double[] t_90 = {6.314, 2.920, 2.353, 2.132, 2.015, 1.943, 1.895, 1.860, 1.833, 1.812,
			1.796, 1.782, 1.771, 1.761, 1.753, 1.746, 1.740, 1.734,	1.729, 1.725,
			1.721, 1.717, 1.714, 1.711, 1.708, 1.706, 1.703, 1.701, 1.6449 };

	private static double[] t_95 = {12.71, 4.303, 3.182,	2.776, 2.571, 2.447, 2.365, 2.306, 2.262, 2.228,
			2.201, 2.179, 2.160, 2.145, 2.131, 2.120, 2.110, 2.101, 2.093,
			2.086, 2.080, 2.074, 2.069, 2.064, 2.060, 2.056, 2.052, 2.048,
			1.960};

	private static double[] t_99 = {63.66, 9.925, 5.841, 4.604, 4.032, 3.707, 3.499, 3.355, 3.250,
			3.169, 3.106, 3.055, 3.012, 2.977, 2.947, 2.921, 2.898, 2.878, 2.861, 2.845,
			2.831, 2.819, 2.807, 2.797, 2.787, 2.779, 2.771, 2.763, 2.756, 2.750};

	protected double _sum;
	protected double _sumSquare;
	protected double _weightSum;
	protected double _min;
	protected double _max;

	public Stat()
	{
		clear();
        InformationABACore.Check();
	}

	public Stat(Stat other)
	{
		_sum = other._sum;
		_sumSquare = other._sumSquare;
		_weightSum = other._weightSum;
		_min = other._min;
		_max = other._max;
        InformationABACore.Check();
    }

    public void addSample(double value)
    {
        _sum += value;
        _sumSquare += value * value;
        _weightSum += 1.0D;

        updateMinMax(value);
    }

	public void addSamples(Stat other)
    {
		_sum += other._sum;
        _sumSquare += other._sumSquare;
        _weightSum += other._weightSum;

		// Bounds merge directly because an empty accumulator holds the sentinels set in clear and
		// so cannot win either comparison.
		_min = Math.min(_min, other._min);
		_max = Math.max(_max, other._max);
	}

	public double mean()
    {
        // An empty accumulator yields 0 instead of dividing by zero.
        if(Math.abs(_weightSum) > 0.0D)
            return _sum / _weightSum;
        else
            return 0.0D;

	}

    public double stdev() {
		// Computed as sqrt(E[x^2] - mean^2): samples 1 and 3 give sqrt(10/2 - 2*2) = 1. With no
		// samples this is NaN.
		return Math.sqrt(_sumSquare / _weightSum - (_sum / _weightSum) * (_sum / _weightSum));
	}

	public double min()
    {
		return _min;
	}

	public double max()
    {
		return _max;
	}

    public double sampleSize()
    {
        return _weightSum;
    }

	public void clear()
    {
        _sum = 0.0D;
        _sumSquare = 0.0D;
        _weightSum = 0.0D;
		// Sentinels, so the first sample replaces both bounds; an empty Stat reports them as they
		// are.
		_min = Double.MAX_VALUE;
		_max = -Double.MAX_VALUE;
	}

	@Override
	public String toString() {
		// Min is not included in the text.
		return "mean: " + mean() + ", stdev: " + stdev() + ", max: " + max();
	}

	protected void updateMinMax(double value)
    {
		if (value < _min)
			_min = value;
		if (_max < value)
			_max = value;
	}

    public double[] confidenceInterval_90()
    {
        return confidenceInterval(z_90, t_90);
    }

    public double[] confidenceInterval_95()
    {
        return confidenceInterval(z_95, t_95);
    }

    public double[] confidenceInterval_99()
    {
        return confidenceInterval(z_99, t_99);
    }

    private double[] confidenceInterval(double z_critical, double[] t_critical)
    {
        if (sampleSize() < 2)
        {
            throw new SimException("Can't calculate confidence interval because the sample is too small (" + (int)sampleSize() + "). The sample size needs to be at least two.");
        }
        else
        {
            // t table for small samples, normal quantile above 30
            double quantile = 30 < sampleSize() ? z_critical : t_critical[(int)sampleSize() - 2];
            return confidenceInterval(quantile);
        }
    }

    private double[] confidenceInterval(double quantile)
    {
        // Samples 1 and 3 at 95% give delta = 12.71 * 1 / sqrt(1) = 12.71, so the interval is
        // [-10.71, 14.71].
        double delta = quantile * stdev() / Math.sqrt(sampleSize() - 1);
        return new double[] {mean() - delta, mean() + delta};
    }

}

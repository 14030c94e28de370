/*
 * Holds one value for each ScalingMode plus the current mode, and builds size specs from the value
 * of the current mode. setValue writes under whichever mode is current, so the mode must be chosen
 * before the value is set.
 */
package app.draw;

import java.util.Hashtable;

public class ScaleState
{

    public Hashtable values;
    public ScalingMode mode;
    private float baseScale;

    public ScaleState(double base)
    {
        values = new Hashtable();
        baseScale = (float)base;
        // Only the ABS default depends on the base; for example, a base of 500 gives 0.5. The
        // other three defaults are fixed.
        values.put(ScalingMode.ABS, new Double(0.001D * baseScale));
        values.put(ScalingMode.SCALED, new Double(1.0D));
        values.put(ScalingMode.FRACTIONAL, new Double(0.001D));
        values.put(ScalingMode.MM, new Double(0.34999999999999998D));
        mode = ScalingMode.SCALED;
    }

    public void setMode(ScalingMode mode)
    {
        this.mode = mode;
    }

    public ScalingMode getMode()
    {
        return mode;
    }

    public void setValue(double value)
    {
        values.put(mode, new Double(value));
    }

    public ValueStyle getSizeSpec()
    {
        return new ValueStyle(mode, (Double)values.get(mode));
    }

    public ScaleState copy()
    {
        // The new state is built from the same base, then all four mode values and the mode are
        // copied into it, so setValue on the copy leaves this one unchanged.
        ScaleState state = new ScaleState(baseScale);
        state.values.put(ScalingMode.ABS, values.get(ScalingMode.ABS));
        state.values.put(ScalingMode.SCALED, values.get(ScalingMode.SCALED));
        state.values.put(ScalingMode.FRACTIONAL, values.get(ScalingMode.FRACTIONAL));
        state.values.put(ScalingMode.MM, values.get(ScalingMode.MM));
        state.mode = mode;
        return state;
    }

    /**
     * The stored double is narrowed to float before the spec is built.
     */
    public ValueSpec toFloatSpec()
    {
        return new ValueSpec(mode, ((Double)values.get(mode)).floatValue(), baseScale);
    }


    public ValueSpec specFromFloat(float value)
    {
        return new ValueSpec(mode, value, baseScale);
    }

    public ValueSpec specFromArray(float array[])
    {
        return new ValueSpec(mode, array, baseScale);
    }
}

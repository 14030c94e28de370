package app.draw;

import java.awt.color.ColorSpace;

/**
 * CMYK color space using an arbitrary conversion to sRGB space.
 */
public final class SrgbCmykColorSpace extends ColorSpace
{
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one instance.
	 */
	private static ColorSpace instance = null;
	
	private ColorSpace srgb = ColorSpace.getInstance(ColorSpace.CS_sRGB);
	private static final double INV_GAMMA = 1.0 / 2.4;
	
	/**
	 * Get the SrgbCmykColorSpace instance.
	 * @return The single-instance of the SrgbCmykColorSpace.
	 */
	public static final synchronized ColorSpace getInstance()
	{
		if (instance == null)
		{
			instance = new SrgbCmykColorSpace();
		}
		return instance;
	}
	
	private SrgbCmykColorSpace()
	{
		super(ColorSpace.TYPE_CMYK, 4);
	}
	
	/**
	 * Determines whether an object is identical to this ColorSpace.
	 * @return true if the given object refers to this ColorSpace. false if it does not.
	 */
	public boolean equals(final Object o)
	{
		// Every SrgbCmykColorSpace compares equal to every other, so equality does not depend on
		// identity.
		return (o != null) && (o instanceof SrgbCmykColorSpace);
	}
	
	public float[] toRGB(float[] cmyk)
	{
		float c = cmyk[0];
		float m = cmyk[1];
		float y = cmyk[2];
		// k holds the light left after black (1 - K). For example, C=0.5 and K=0.5 give red 0.5 *
		// 0.5 = 0.25 before encoding.
		float k = 1.0f - cmyk[3];
		float[] rgb = new float[3];
		rgb[0] = k * (1.0f - c);
		rgb[1] = k * (1.0f - m);
		rgb[2] = k * (1.0f - y);
		for (int i = 0 ; i < 3 ; ++i)
		{
			float x = rgb[i];
			if (x < 0.0f)
			{
				x = 0.0f;
			}
			// Below 0.0031308 the sRGB curve is linear. Above it the 1/2.4 power is used, with
			// input clamped to at most 1.
			if (x < 0.0031308f)
			{
				rgb[i] = 12.92f * x;
			}
			else
			{
				if (x > 1.0f)
				{
					x = 1.0f;
				}
				rgb[i] = (float)(1.055 * Math.pow(x, INV_GAMMA) - 0.055);
			}
		}
		return rgb;
	}
	
	public float[] fromRGB(float[] rgb)
	{
		for (int i = 0 ; i < 3 ; ++i)
		{
			// Decodes in place, so the caller's array is overwritten with the decoded values.
			if (rgb[i] < (float)(0.0031308 * 12.92))
			{
				rgb[i] = rgb[i] / 12.92f;
			}
			else
			{
				rgb[i] = (float)Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
			}
		}
		float c = 1.0f - rgb[0];
		float m = 1.0f - rgb[1];
		float y = 1.0f - rgb[2];
		float k = Math.min(c, Math.min(m, y));
		// Pure black (k == 1) would divide by zero, so C, M and Y are forced to 0 instead.
		if (k != 1.0f)
		{
			float invK = 1.0f - k;
			c = (c - k) / invK;
			m = (m - k) / invK;
			y = (y - k) / invK;
		}
		else
		{
			c = m = y = 0.0f;
		}
		return new float[] {c,m,y,k};
	}
	
	public float[] toCIEXYZ(float[] colorvalue)
	{
		return srgb.toCIEXYZ(toRGB(colorvalue));
	}
	
	public float[] fromCIEXYZ(float[] ciexyz)
	{
		return fromRGB(srgb.fromCIEXYZ(ciexyz));
	}
}
